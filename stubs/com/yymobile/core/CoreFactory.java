// Stand-in for the host app's core registry: the plug-in's cores from Darts first, else the host's stand-in core.
package com.yymobile.core;

import com.yy.android.sniper.api.darts.DartsApi;

public final class CoreFactory {

    private CoreFactory() {
    }

    public static <T> T getCore(Class<T> cls) {
        T core = DartsApi.getImpl(cls);
        if (core != null) {
            return core;
        }
        return HostCores.get(cls);
    }
}
