// Stand-in for the host's event: the result of following (subscribing to) an anchor.
package com.yy.mobile.plugin.main.events;

public class ISubscribeClient_onSubscribeResult_EventArgs {
    private final long mAnchorUid;
    private final boolean mSuccess;
    private final String mErrorMsg;

    public ISubscribeClient_onSubscribeResult_EventArgs(long anchorUid, boolean success, String errorMsg) {
        mAnchorUid = anchorUid;
        mSuccess = success;
        mErrorMsg = errorMsg;
    }

    public long getAnchorUid() {
        return mAnchorUid;
    }

    public boolean getSuccess() {
        return mSuccess;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
