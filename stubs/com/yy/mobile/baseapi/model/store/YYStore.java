// Stand-in for the host app's state store: the live room acts on the actions dispatched (not rebuilt here).
package com.yy.mobile.baseapi.model.store;

import com.yy.mobile.util.log.MLog;

public enum YYStore {
    INSTANCE;

    private static final String TAG = "YYStore";

    public void dispatch(Object action) {
        MLog.info(TAG, "dispatch " + action);
    }
}
