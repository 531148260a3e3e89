// Stand-in for the host app's plug-in centre API: loading shown, rights, and closing a plug-in through its entry point.
package com.yymobile.liveapi.plugincenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.HostState;

public class PluginCenterApi {

    private static final String TAG = "PluginCenterApi";

    public void loadingFinish() {
        MLog.info(TAG, "loadingFinish");
    }

    public boolean getOwRights() {
        return HostState.owRights;
    }

    /** As the host does: PLUGINCENTER_PLUGIN_CLOSE with the task id to the plug-in's mainEntry, from the main looper. */
    public void closePlugin(final long taskId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IPluginEntryPoint entryPoint = HostState.entryPoint;
                if (entryPoint == null) {
                    MLog.warn(TAG, "closePlugin " + taskId + ": no plug-in loaded");
                    return;
                }
                Intent intent = new Intent("PLUGINCENTER_PLUGIN_CLOSE");
                intent.putExtra("taskid", taskId);
                entryPoint.mainEntry(intent, HostState.activity, null);
            }
        });
    }
}
