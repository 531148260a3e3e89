/*
 * Lazily builds one RxBus named "plugin_telleren" on the first get() and registers it with
 * EventApi. synchronized keeps concurrent first calls from creating or registering two buses.
 */
package com.yy.mobile.plugin.telleren;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.RxBus;
import com.yy.mobile.util.log.MLog;

/**
 * 插件自己的事件总线，以"plugin_telleren"注册给宿主
 */
public enum PluginBus {
    INSTANCE;

    private static final String TAG = "PluginBus";
    private static final String BUS_NAME = "plugin_telleren";

    private RxBus mBus;

    public synchronized RxBus get() {
        if (mBus == null) {
            mBus = new RxBus(BUS_NAME);
            EventApi.registerPluginBus(BUS_NAME, mBus);
            MLog.info(TAG, "registerPluginBus " + BUS_NAME);
        }
        return mBus;
    }
}
