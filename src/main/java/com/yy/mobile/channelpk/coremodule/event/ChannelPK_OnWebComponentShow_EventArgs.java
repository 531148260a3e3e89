/*
 * Immutable event holding a type code, a URL and a from value for showing a web component. All
 * three are fixed at construction and exposed through getters.
 */
package com.yy.mobile.channelpk.coremodule.event;

public class ChannelPK_OnWebComponentShow_EventArgs {

    private final int mType;
    private final String mUrl;
    private final int mFrom;

    public ChannelPK_OnWebComponentShow_EventArgs(int type, String url, int from) {
        mType = type;
        mUrl = url;
        mFrom = from;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getFrom() {
        return mFrom;
    }
}
