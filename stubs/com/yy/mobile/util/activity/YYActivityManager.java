// Stand-in for the host app's activity tracker: the current activity is HostState.activity.
package com.yy.mobile.util.activity;

import android.app.Activity;

import com.yymobile.core.HostState;

public enum YYActivityManager {
    INSTANCE;

    public Activity getCurrentActivity() {
        return HostState.activity;
    }
}
