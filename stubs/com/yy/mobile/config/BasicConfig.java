// Stand-in for the host app's basic config: the application context.
package com.yy.mobile.config;

import android.app.Activity;
import android.content.Context;

import com.yymobile.core.HostState;

public class BasicConfig {

    private static final BasicConfig INSTANCE = new BasicConfig();

    private Context mAppContext;

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    /** The context set, else HostState.activity's application context, else null. */
    public Context getAppContext() {
        if (mAppContext != null) {
            return mAppContext;
        }
        Activity activity = HostState.activity;
        return activity != null ? activity.getApplicationContext() : null;
    }

    public void setAppContext(Context context) {
        mAppContext = context;
    }
}
