// Stand-in for the host app's API registry (ylink bridge): serves the host's stand-in APIs.
package com.yy.mobile.ylink.bridge;

import com.yy.mobile.liveapi.revenue.IRevenueActApi;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.coreapi.JsBridgeApi;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.yymobile.core.HostState;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;

import java.util.HashMap;
import java.util.Map;

public class CoreApiManager {

    private static final String TAG = "CoreApiManager";
    private static final CoreApiManager INSTANCE = new CoreApiManager();

    private final Map<Class<?>, Object> mApis = new HashMap<>();

    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    /** The API (one instance each), or null when the host has none (PluginCenterApi: while not loaded). */
    public synchronized <T> T getApi(Class<T> cls) {
        if (cls == PluginCenterApi.class && !HostState.pluginCenterLoaded) {
            return null;
        }
        Object api = mApis.get(cls);
        if (api == null) {
            api = create(cls);
            if (api == null) {
                MLog.warn(TAG, "no api " + cls);
                return null;
            }
            mApis.put(cls, api);
        }
        return cls.cast(api);
    }

    private static Object create(Class<?> cls) {
        if (cls == PluginCenterApi.class) return new PluginCenterApi();
        if (cls == IRevenueActApi.class) return new RevenueActApi();
        if (cls == JsBridgeApi.class) return new JsBridgeApi();
        if (cls == WebViewFragmentApi.class) return new WebViewFragmentApi();
        return null;
    }

    private static class RevenueActApi implements IRevenueActApi {
        @Override
        public boolean isExistPkAct() {
            return HostState.pkActExists;
        }
    }
}
