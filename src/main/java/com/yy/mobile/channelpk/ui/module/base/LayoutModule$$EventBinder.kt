/*
 * Binds a LayoutModule to vertical-swipe bus events. bindEvent registers on RxBus, and
 * projectEventConsume forwards each matching event to the target's onSwipeVertical while the
 * invoke flag is set.
 */
package com.yy.mobile.channelpk.ui.module.base

import com.duowan.mobile.entlive.events.ITouchComponentClient_onSwipeVertical_EventArgs
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus

class `LayoutModule$$EventBinder` : EventProxy<LayoutModule>() {

    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            when (event) {
                is ITouchComponentClient_onSwipeVertical_EventArgs -> {
                    target.onSwipeVertical(event)
                }
            }
        }
    }

    override fun bindEvent(target: LayoutModule) {
        // compareAndSet turns repeated binds into no-ops while bound, so no second subscription is
        // added.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(ITouchComponentClient_onSwipeVertical_EventArgs::class.java, true, true).subscribe(mProjectConsumer))
        }
    }
}
