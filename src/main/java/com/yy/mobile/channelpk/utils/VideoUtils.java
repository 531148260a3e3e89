/*
 * Holds one video aspect ratio for the whole process and uses it to work out where the video area
 * starts on screen. It also forwards startLianMai and endLianMai to the media core, with logging.
 */
package com.yy.mobile.channelpk.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

public class VideoUtils {
    private static final String TAG = "VideoUtils";
    /** 两路3:4视频左右拼接，宽高比3:2 */
    private static final float DEFAULT_RATIO = 1.5f;
    /** 直播间头部高度，视频在其下方 */
    private static final int VIDEO_TOP_DP = 64;

    /**
     * The field is static, so every caller in the process shares one value.
     */
    private static float sRatio = DEFAULT_RATIO; //视频宽高比

    public static float getRatio() {
        return sRatio;
    }

    public static void setRatio(float ratio) {
        // Ratios of zero or less are ignored, which keeps getMarginTop from dividing by zero.
        if (ratio > 0) {
            sRatio = ratio;
        }
    }

    /**
     * 视频区域的顶部：视频铺满竖屏时为0，否则在直播间头部下方
     */
    public static int getMarginTop() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Taking the min and max of the display sides gives the same result in either orientation.
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        // For example, a 1080 x 1920 display with a ratio of 1.5 gives a 720 px video and 1200 px
        // of space, so the top is 64dp converted to px, capped at 1200. With a ratio of 0.5, the
        // video would be 2160 px tall and the top is 0.
        int videoHeight = (int) (screenWidth / sRatio);
        int space = screenHeight - videoHeight;
        if (space <= 0) {
            return 0;
        }
        return Math.min(ScreenUtil.getInstance().dip2px(VIDEO_TOP_DP), space);
    }

    public static void startLianMai(long uid, long topSid, long subSid) {
        MLog.info(TAG, "startLianMai uid: " + uid + " topSid: " + topSid + " subSid: " + subSid);
        ICoreManagerBase.getMediaCore().startLianMai(uid, topSid, subSid);
    }

    public static void endLianMai(int appId, long topSid, long subSid) {
        MLog.info(TAG, "endLianMai appId: " + appId + " topSid: " + topSid + " subSid: " + subSid);
        ICoreManagerBase.getMediaCore().endLianMai(appId, topSid, subSid);
    }
}
