/*
 * Binds PKMvpSeatModule to two buses: revenge mode changes from the default RxBus, and
 * show-MVP-seat events from the bus registered as plugin_telleren.
 */
package com.yy.mobile.channelpk.ui.module;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Revenge_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.PKSeatModule_ShowMvpSeat_Event;

public class PKMvpSeatModule$$EventBinder extends EventProxy<PKMvpSeatModule> {
    @Override
    public void projectEventConsume(Object event) {
        if (!this.invoke.get()) {
            return;
        }
        if (event instanceof ChannelPK_OnModelChange_Revenge_EventArgs) {
            this.target.onModelChange((ChannelPK_OnModelChange_Revenge_EventArgs) event);
        }
    }

    /**
     * The plugin-bus counterpart of projectEventConsume, with the same check for being bound.
     */
    @Override
    public void pluginEventConsume(Object event) {
        if (!this.invoke.get()) {
            return;
        }
        if (event instanceof PKSeatModule_ShowMvpSeat_Event) {
            this.target.showPKMvpSeat((PKSeatModule_ShowMvpSeat_Event) event);
        }
    }

    @Override
    public void bindEvent(PKMvpSeatModule pkMvpSeatModule) {
        if (!this.invoke.compareAndSet(false, true)) {
            return;
        }
        this.target = pkMvpSeatModule;
        this.mSniperDisposableList.add(RxBus.getDefault().register(ChannelPK_OnModelChange_Revenge_EventArgs.class, true).subscribe(this.mProjectConsumer));
        // The plugin bus may be missing or of another type. In that case only the revenge
        // subscription exists, and showPKMvpSeat is never reached through this binder.
        Object pluginBus = EventApi.getPluginBus("plugin_telleren");
        if (pluginBus != null && pluginBus instanceof RxBus) {
            this.mSniperDisposableList.add(((RxBus) pluginBus).register(PKSeatModule_ShowMvpSeat_Event.class, true, true).subscribe(this.mPluginConsumer));
        }
    }
}
