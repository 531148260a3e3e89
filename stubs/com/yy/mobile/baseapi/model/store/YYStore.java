// Stand-in for the host app's state store: keeps the last action dispatched.
package com.yy.mobile.baseapi.model.store;

import com.yy.mobile.util.log.MLog;

public enum YYStore {
    INSTANCE;

    private static final String TAG = "YYStore";

    private Object mLastAction;

    public void dispatch(Object action) {
        MLog.info(TAG, "dispatch " + action);
        mLastAction = action;
    }

    public Object getLastAction() {
        return mLastAction;
    }
}
