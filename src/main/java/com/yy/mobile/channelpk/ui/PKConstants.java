/*
 * Holds a notice id in a static field, plus fixed pixel sizes grouped into nested classes by use.
 */
package com.yy.mobile.channelpk.ui;

import com.yy.mobile.util.ScreenUtil;

/**
 * @brief pk中用到的尺寸(px)和公告id
 */
public class PKConstants {

    /**
     * Starts empty. setNotifyId overwrites it with no check, and every caller reads the same
     * static value.
     */
    private static String sNotifyId = "";

    public static String getNotifyId() {
        return sNotifyId;
    }

    public static void setNotifyId(String notifyId) {
        sNotifyId = notifyId;
    }

    /**
     * Each size is converted from dp to px once, when its nested class is first loaded, using the
     * ScreenUtil density at that moment. For example, 36 dp becomes 108 px at density 3.
     */
    public static class SIZE {
        public static final int MVP_SEAT = ScreenUtil.getInstance().dip2px(36); //mvp座位高度
        public static final int PKBAR = ScreenUtil.getInstance().dip2px(20); //pk血条高度
        public static final int PKBAR_HEADER = ScreenUtil.getInstance().dip2px(24); //pk标题栏高度
        public static final int VIDEO_HEADER = ScreenUtil.getInstance().dip2px(70); //视频上方高度
        public static final int VIDEO_FOOTER = ScreenUtil.getInstance().dip2px(50); //视频下方高度
    }

    public static class INPUT {
        public static final int INPUT_OFFSET_Y = ScreenUtil.getInstance().dip2px(48); //输入框弹出时上移距离
    }

    public static class PADDING {
        public static final int SIZE_30 = ScreenUtil.getInstance().dip2px(30);
    }

    public static class DIALOG {
        public static final int DIALOG_LANDSCAPE_HEIGHT = ScreenUtil.getInstance().dip2px(300);
        public static final int DIALOG_VERTICAL_HEIGHT = ScreenUtil.getInstance().dip2px(440);
    }
}
