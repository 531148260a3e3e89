// Stand-in for the host's event: the PK moved to going (posted by the plug-in for the host).
package com.duowan.mobile.entlive.events;

public class IPKClient_onPKGoing_EventArgs {
    private final int mType;

    public IPKClient_onPKGoing_EventArgs(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
