/*
 * Connects PKBarModule to ranking mode changes. Once bound, each
 * ChannelPK_OnModelChange_Rank_EventArgs posted to the default RxBus goes to onModelChange.
 */
package com.yy.mobile.channelpk.ui.module.PKBarModule;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs;

public class PKBarModule$$EventBinder extends EventProxy<PKBarModule> {
    @Override
    public void projectEventConsume(Object event) {
        // Ignored while unbound, so onModelChange never runs on a null target.
        if (!this.invoke.get()) {
            return;
        }
        if (event instanceof ChannelPK_OnModelChange_Rank_EventArgs) {
            this.target.onModelChange((ChannelPK_OnModelChange_Rank_EventArgs) event);
        }
    }

    @Override
    public void bindEvent(PKBarModule pkBarModule) {
        // Only the first bindEvent subscribes; later calls keep the first target.
        if (!this.invoke.compareAndSet(false, true)) {
            return;
        }
        this.target = pkBarModule;
        this.mSniperDisposableList.add(RxBus.getDefault().register(ChannelPK_OnModelChange_Rank_EventArgs.class, true).subscribe(this.mProjectConsumer));
    }
}
