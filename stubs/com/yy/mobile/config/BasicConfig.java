// Stand-in for the host app's basic config: the application context.
package com.yy.mobile.config;

import android.app.Activity;
import android.content.Context;

import com.yymobile.core.HostState;

public class BasicConfig {

    private static final BasicConfig INSTANCE = new BasicConfig();

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    /** HostState.activity's application context, else null. */
    public Context getAppContext() {
        Activity activity = HostState.activity;
        return activity != null ? activity.getApplicationContext() : null;
    }
}
