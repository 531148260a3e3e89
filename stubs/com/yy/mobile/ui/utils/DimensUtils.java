// Stand-in for the host's dimension helper: dp to px.
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.res.Resources;

public class DimensUtils {

    public static int dip2pixel(Context context, float dpValue) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dpValue * res.getDisplayMetrics().density + 0.5f);
    }
}
