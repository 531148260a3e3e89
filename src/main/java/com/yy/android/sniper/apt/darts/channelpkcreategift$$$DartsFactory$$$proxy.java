/*
 * Registers a lazily built GiftPkCoreImpl as the implementation of IGiftPkCore. The constructor
 * calls init, which maps the interface class to a Darts entry whose callback returns the single
 * instance from the nested holder class. That instance is created only when the callback or
 * getGiftPkCoreImplInstance first runs.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.creategiftpk.core.GiftPkCoreImpl;

import java.util.HashMap;
import java.util.Map;

public final class channelpkcreategift$$$DartsFactory$$$proxy implements DartsFactory {

    private Map<Class, Darts> mDartsMap;

    @Override
    public String getDartsFactoryName() {
        return "channelpkcreategift$$$DartsFactory$$$proxy";
    }

    public static GiftPkCoreImpl getGiftPkCoreImplInstance() {
        return GiftPkCoreImplDartsInnerInstance.instance;
    }

    /**
     * The JVM initializes this holder's static field on first access, giving one lazily created
     * instance without explicit locking.
     */
    private static class GiftPkCoreImplDartsInnerInstance {

        public static final GiftPkCoreImpl instance = new GiftPkCoreImpl();

    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    public channelpkcreategift$$$DartsFactory$$$proxy() {
        init();
    }


    private void init() {
        mDartsMap = new HashMap<>();

        Darts darts_0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return channelpkcreategift$$$DartsFactory$$$proxy.getGiftPkCoreImplInstance();
            }
        });

        mDartsMap.put(IGiftPkCore.class, darts_0);

    }

}
