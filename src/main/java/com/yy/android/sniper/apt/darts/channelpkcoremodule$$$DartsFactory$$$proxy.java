/*
 * Registers a lazily built ChannelPKCoreImpl as the implementation of IChannelPKCore. The
 * constructor calls init, which fills a map from the interface class to a Darts entry. That
 * entry's callback returns the single instance kept by the nested holder class, so the instance is
 * created only when the callback or getChannelPKCoreImplInstance first runs.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKCoreImpl;

import java.util.HashMap;
import java.util.Map;

public final class channelpkcoremodule$$$DartsFactory$$$proxy implements DartsFactory {

    private Map<Class, Darts> mDartsMap;

    @Override
    public String getDartsFactoryName() {
        return "channelpkcoremodule$$$DartsFactory$$$proxy";
    }

    public static ChannelPKCoreImpl getChannelPKCoreImplInstance() {
        return ChannelPKCoreImplDartsInnerInstance.instance;
    }

    /**
     * The JVM initializes this holder's static field on first access, which gives a lazily
     * created, one-time instance without explicit locking.
     */
    private static class ChannelPKCoreImplDartsInnerInstance {

        public static final ChannelPKCoreImpl instance = new ChannelPKCoreImpl();

    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    public channelpkcoremodule$$$DartsFactory$$$proxy() {
        init();
    }


    private void init() {
        mDartsMap = new HashMap<>();

        Darts darts_0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return channelpkcoremodule$$$DartsFactory$$$proxy.getChannelPKCoreImplInstance();
            }
        });

        mDartsMap.put(IChannelPKCore.class, darts_0);

    }

}
