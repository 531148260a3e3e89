// Stand-in for the host's dimension helper: dp to px.
package com.yy.mobile.ui.utils;

import android.content.Context;

public class DimensUtils {

    public static int dip2pixel(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
