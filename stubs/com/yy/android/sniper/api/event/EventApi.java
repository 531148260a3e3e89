// Stand-in for sniper's EventApi: the plug-in buses, registered and looked up by name.
package com.yy.android.sniper.api.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventApi {

    private static final Map<String, Object> sPluginBuses = new ConcurrentHashMap<>();

    private EventApi() {
    }

    public static void registerPluginBus(String name, Object bus) {
        sPluginBuses.put(name, bus);
    }

    public static Object getPluginBus(String name) {
        return name == null ? null : sPluginBuses.get(name);
    }
}
