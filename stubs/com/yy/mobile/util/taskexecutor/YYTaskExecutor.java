// Stand-in for the host's task executor: main-thread tasks on a main-looper Handler.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public class YYTaskExecutor {
    private static Handler sMainHandler;

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        if (task != null) {
            mainHandler().postDelayed(task, delayMillis);
        }
    }

    public static void removeTask(Runnable task) {
        if (task != null) {
            mainHandler().removeCallbacks(task);
        }
    }
}
