// Stand-in for the host's event: the result of sending a PK gift.
package com.duowan.mobile.entlive.events;

public class IPKClient_onSendPkGift_EventArgs {
    private final int mResultCode;
    private final int mType;
    private final int mNumber;

    public IPKClient_onSendPkGift_EventArgs(int resultCode, int type, int number) {
        mResultCode = resultCode;
        mType = type;
        mNumber = number;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public int getType() {
        return mType;
    }

    public int getNumber() {
        return mNumber;
    }
}
