// Stand-in for sniper's DartsApi: keeps the factories' maps and serves the implementation of an interface.
package com.yy.android.sniper.api.darts;

import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Map;

public final class DartsApi {

    private static final String TAG = "DartsApi";
    private static final Map<Class, Darts> sDartsMap = new HashMap<>();

    private DartsApi() {
    }

    public static synchronized void init(DartsFactory[] factories) {
        if (factories == null) {
            return;
        }
        for (DartsFactory factory : factories) {
            if (factory == null || factory.getDartsMap() == null) {
                continue;
            }
            sDartsMap.putAll(factory.getDartsMap());
            MLog.info(TAG, "init " + factory.getDartsFactoryName() + " " + factory.getDartsMap().keySet());
        }
    }

    /** The implementation of cls from the registered factories, or null. */
    public static <T> T getImpl(Class<T> cls) {
        Darts darts;
        synchronized (DartsApi.class) {
            darts = sDartsMap.get(cls);
        }
        return darts == null ? null : cls.cast(darts.getImpl());
    }
}
