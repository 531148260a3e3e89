/*
 * Exposes one shared PKViewProxyGetter as the implementation registered under the
 * IPKViewProxyGetter key. The constructor calls init, which fills the instance map with a single
 * Darts entry whose InnerClass hands back that same shared object on each getImplInstance call.
 * getStaticDartsMap does not touch this map and returns a new empty HashMap on every call.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.channelpk.ui.pkproxy.IPKViewProxyGetter;
import com.yy.mobile.channelpk.ui.pkproxy.PKViewProxyGetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class telleren$$$DartsFactory$$$proxy implements DartsFactory {

    private Map<Class, Darts> mDartsMap;

    private List<Darts> mDartsList;

    @Override
    public String getDartsFactoryName() {
        return "telleren$$$DartsFactory$$$proxy";
    }

    public static PKViewProxyGetter getPKViewProxyGetterInstance() {
        return PKViewProxyGetterDartsInnerInstance.instance;
    }

    /**
     * The JVM initializes this holder class only on the first read of instance, so the getter is
     * built lazily and only once.
     */
    private static class PKViewProxyGetterDartsInnerInstance {

        public static final PKViewProxyGetter instance = new PKViewProxyGetter();

    }

    public static Map<Class, Darts> getStaticDartsMap() {
        Map<Class, Darts> mDartsMap = new HashMap<>();

        return mDartsMap;
    }


    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    public telleren$$$DartsFactory$$$proxy() {
        init();
    }


    private void init() {
        mDartsMap = new HashMap<>();

        Darts darts_0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return telleren$$$DartsFactory$$$proxy.getPKViewProxyGetterInstance();
            }
        });

        mDartsMap.put(IPKViewProxyGetter.class, darts_0);

    }

}
