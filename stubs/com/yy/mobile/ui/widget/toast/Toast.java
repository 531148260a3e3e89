// Stand-in for the host app's toast widget: wraps android.widget.Toast.
package com.yy.mobile.ui.widget.toast;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;

public class Toast {

    private final android.widget.Toast mToast;

    private Toast(android.widget.Toast toast) {
        mToast = toast;
    }

    /** context null: the app context. */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Context ctx = context != null ? context : BasicConfig.getInstance().getAppContext();
        return new Toast(android.widget.Toast.makeText(ctx, text, duration));
    }

    public void show() {
        mToast.show();
    }
}
