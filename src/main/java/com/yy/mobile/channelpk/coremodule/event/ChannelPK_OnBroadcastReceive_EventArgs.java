/*
 * Immutable carrier of a broadcast's text, a millisecond value and a priority. All three are set
 * once in the constructor and read through getters.
 */
package com.yy.mobile.channelpk.coremodule.event;

public class ChannelPK_OnBroadcastReceive_EventArgs {

    private final String mText;
    private final long mMillis;
    private final int mPri;

    public ChannelPK_OnBroadcastReceive_EventArgs(String text, long millis, int pri) {
        mText = text;
        mMillis = millis;
        mPri = pri;
    }

    public String getText() {
        return mText;
    }

    public long getMillis() {
        return mMillis;
    }

    public int getPri() {
        return mPri;
    }
}
