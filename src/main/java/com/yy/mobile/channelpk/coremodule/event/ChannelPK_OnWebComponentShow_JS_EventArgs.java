/*
 * Immutable event holding a URL, a title and a from value for showing a web component. All three
 * are fixed at construction and exposed through getters.
 */
package com.yy.mobile.channelpk.coremodule.event;

public class ChannelPK_OnWebComponentShow_JS_EventArgs {

    private final String mUrl;
    private final String mTitle;
    private final int mFrom;

    public ChannelPK_OnWebComponentShow_JS_EventArgs(String url, String title, int from) {
        mUrl = url;
        mTitle = title;
        mFrom = from;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getFrom() {
        return mFrom;
    }
}
