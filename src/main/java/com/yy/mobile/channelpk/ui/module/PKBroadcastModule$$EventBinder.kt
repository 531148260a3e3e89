/*
 * Connects PKBroadcastModule to RxBus. bindEvent stores the target and subscribes to
 * ChannelPK_OnBroadcastReceive_EventArgs. projectEventConsume passes each such event to
 * onReceiveMessage while invoke is true.
 */
package com.yy.mobile.channelpk.ui.module

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnBroadcastReceive_EventArgs

class `PKBroadcastModule$$EventBinder` : EventProxy<PKBroadcastModule>() {

    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            when (event) {
                is ChannelPK_OnBroadcastReceive_EventArgs -> {
                    target.onReceiveMessage(event)
                }
            }
        }
    }

    override fun bindEvent(target: PKBroadcastModule) {
        // compareAndSet stops a second bindEvent call from adding another subscription or
        // replacing the target.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(ChannelPK_OnBroadcastReceive_EventArgs::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
