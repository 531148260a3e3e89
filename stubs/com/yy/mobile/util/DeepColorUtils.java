// Stand-in for the host's night (deep colour) mode helper; the host's night mode is out of scope, so it does nothing.
package com.yy.mobile.util;

import android.view.View;

public class DeepColorUtils {

    public static void setNightMode(View view, int mode) {
    }
}
