/*
 * Connects PKTitleModule to RxBus. bindEvent stores the target and subscribes to
 * IPKClient_pkLoserGiftInfoNotify_EventArgs. projectEventConsume passes each such event to
 * pkLoserGiftInfoNotify while invoke is true.
 */
package com.yy.mobile.channelpk.ui.module

import com.duowan.mobile.entlive.events.IPKClient_pkLoserGiftInfoNotify_EventArgs
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus

class `PKTitleModule$$EventBinder` : EventProxy<PKTitleModule>() {

    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            when (event) {
                is IPKClient_pkLoserGiftInfoNotify_EventArgs -> {
                    target.pkLoserGiftInfoNotify(event)
                }
            }
        }
    }

    override fun bindEvent(target: PKTitleModule) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // This register call passes an extra third true flag that the broadcast binder's call
            // does not.
            mSniperDisposableList.add(RxBus.getDefault().register(IPKClient_pkLoserGiftInfoNotify_EventArgs::class.java, true, true).subscribe(mProjectConsumer))
        }
    }
}
