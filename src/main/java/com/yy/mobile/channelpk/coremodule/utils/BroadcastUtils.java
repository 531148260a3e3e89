/*
 * Logs each broadcast request, then posts it on RxBus as a ChannelPK_OnBroadcastReceive_EventArgs.
 * The PKBroadcastModule event binder receives that event and passes it to onReceiveMessage.
 */
package com.yy.mobile.channelpk.coremodule.utils;

import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnBroadcastReceive_EventArgs;
import com.yy.mobile.util.log.MLog;

public class BroadcastUtils {
    private static final String TAG = "BroadcastUtils";

    /** pk广播跑马灯显示text millis毫秒，pri低于上一条的不显示 */
    public static void sendBroadcast(String text, long millis, int pri) {
        MLog.info(TAG, "sendBroadcast text=" + text + " millis=" + millis + " pri=" + pri);
        RxBus.getDefault().post(new ChannelPK_OnBroadcastReceive_EventArgs(text, millis, pri));
    }
}
