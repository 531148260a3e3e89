package com.yy.mobile.channelpk.ui;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * @brief pk中用到的尺寸(px)和公告id
 */
public class PKConstants {

    private static String sNotifyId = "";

    public static String getNotifyId() {
        return sNotifyId;
    }

    public static void setNotifyId(String notifyId) {
        sNotifyId = notifyId;
    }

    private static int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static class SIZE {
        public static final int MVP_SEAT;       //mvp座位高度
        public static final int PKBAR;          //pk血条高度
        public static final int PKBAR_HEADER;   //pk标题栏高度
        public static final int VIDEO_HEADER;   //视频上方高度
        public static final int VIDEO_FOOTER;   //视频下方高度

        static {
            MVP_SEAT = dp2px(36);
            PKBAR = dp2px(20);
            PKBAR_HEADER = dp2px(24);
            VIDEO_HEADER = dp2px(70);
            VIDEO_FOOTER = dp2px(50);
        }
    }

    public static class INPUT {
        public static final int INPUT_OFFSET_Y; //输入框弹出时上移距离

        static {
            INPUT_OFFSET_Y = dp2px(48);
        }
    }

    public static class PADDING {
        public static final int SIZE_30;

        static {
            SIZE_30 = dp2px(30);
        }
    }

    public static class DIALOG {
        public static final int DIALOG_LANDSCAPE_HEIGHT;
        public static final int DIALOG_VERTICAL_HEIGHT;

        static {
            DIALOG_LANDSCAPE_HEIGHT = dp2px(300);
            DIALOG_VERTICAL_HEIGHT = dp2px(440);
        }
    }
}
