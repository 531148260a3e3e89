/*
 * Closes plugins by task id through the PluginCenterApi, which is looked up from CoreApiManager.
 * There is one entry point for the channel PK plugin and one for the gift PK plugin.
 */
package com.yy.mobile.channelpk.utils;

import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;

public class PluginUtils {
    private static final String TAG = "PluginUtils";
    /**
     * Fixed task id for the gift PK plugin. The channel PK id comes from ChannelpkController.
     */
    private static final long GIFT_PK_TASK_ID = 101L;

    public static void closeChannelPkPlugin() {
        closePlugin(ChannelpkController.TASK_ID);
    }

    public static void closeGiftPkPlugin() {
        closePlugin(GIFT_PK_TASK_ID);
    }

    private static void closePlugin(long taskId) {
        PluginCenterApi api = CoreApiManager.getInstance().getApi(PluginCenterApi.class);
        // If no API is registered, nothing is closed and only a warning is logged.
        if (api == null) {
            MLog.warn(TAG, "closePlugin PluginCenterApi null, taskId: " + taskId);
            return;
        }
        MLog.info(TAG, "closePlugin taskId: " + taskId);
        api.closePlugin(taskId);
    }
}
