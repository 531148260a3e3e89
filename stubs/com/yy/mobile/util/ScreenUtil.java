// Stand-in for the host's screen helper: density from the display metrics, dp to px, status bar height.
package com.yy.mobile.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {
    private static final ScreenUtil sInstance = new ScreenUtil();

    private float mDensity;

    public static ScreenUtil getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public float getDensity() {
        return mDensity;
    }

    public int dip2px(float dpValue) {
        float density = mDensity > 0 ? mDensity : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
