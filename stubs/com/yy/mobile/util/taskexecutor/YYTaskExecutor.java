// Stand-in for the host's task executor: main-thread tasks on a main-looper Handler.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public class YYTaskExecutor {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void postToMainThread(Runnable task, long delayMillis) {
        if (task != null) {
            sMainHandler.postDelayed(task, delayMillis);
        }
    }

    public static void removeTask(Runnable task) {
        if (task != null) {
            sMainHandler.removeCallbacks(task);
        }
    }
}
