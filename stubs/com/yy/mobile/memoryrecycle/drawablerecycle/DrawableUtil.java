// Stand-in for the host's drawable helper: a drawable of the app context's resources.
package com.yy.mobile.memoryrecycle.drawablerecycle;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.yy.mobile.config.BasicConfig;

public class DrawableUtil {

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BasicConfig.getInstance().getAppContext(), resId);
    }
}
