// Stand-in for the host app's single-toast helper: one android.widget.Toast at a time.
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;

public final class SingleToastUtil {

    private static final String TAG = "SingleToastUtil";
    private static Toast sToast;

    private SingleToastUtil() {
    }

    public static void showToast(String text) {
        showToast(BasicConfig.getInstance().getAppContext(), text);
    }

    public static void showToast(Context context, String text) {
        if (context == null) {
            MLog.warn(TAG, "no context for toast: " + text);
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
