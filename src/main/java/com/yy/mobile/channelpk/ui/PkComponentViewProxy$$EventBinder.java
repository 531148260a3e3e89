/*
 * Routes bus events to the matching @BusEvent handlers of a PkComponentViewProxy. bindEvent
 * subscribes the shared consumer to four event types and keeps each subscription in
 * mSniperDisposableList. projectEventConsume drops events while the invoke flag is false and
 * otherwise dispatches them by type.
 */
package com.yy.mobile.channelpk.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.liveapi.container.action.VideoCompnoentRateChangeAction;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onShowChatInputBroadcast_EventArgs;
import com.yy.mobile.plugin.main.events.VivoSplitScreen_EventArgs;

public class PkComponentViewProxy$$EventBinder extends EventProxy<PkComponentViewProxy> {
    @Override
    public void projectEventConsume(Object event) {
        // Events that arrive while the invoke flag is false are ignored, so nothing reaches the
        // target before binding.
        if (!this.invoke.get()) {
            return;
        }
        // Separate checks rather than else-if, so an object matching several of these types would
        // reach each matching handler.
        if (event instanceof VideoCompnoentRateChangeAction) {
            this.target.onVideoCompnoentRateChange((VideoCompnoentRateChangeAction) event);
        }
        if (event instanceof VivoSplitScreen_EventArgs) {
            this.target.onVivoSplitScreen((VivoSplitScreen_EventArgs) event);
        }
        if (event instanceof IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs) {
            this.target.onChatEmotionComponentDismiss((IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs) event);
        }
        if (event instanceof IChatEmotionClient_onShowChatInputBroadcast_EventArgs) {
            this.target.onShowChatInputBroadcast((IChatEmotionClient_onShowChatInputBroadcast_EventArgs) event);
        }
    }

    @Override
    public void bindEvent(PkComponentViewProxy pkComponentViewProxy) {
        // compareAndSet makes repeated bind calls no-ops, so the first target and its four
        // subscriptions stay in place.
        if (!this.invoke.compareAndSet(false, true)) {
            return;
        }
        // The target is set before subscribing, so any event consumed afterwards has a proxy to
        // call.
        this.target = pkComponentViewProxy;
        this.mSniperDisposableList.add(RxBus.getDefault().register(VideoCompnoentRateChangeAction.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(VivoSplitScreen_EventArgs.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(IChatEmotionClient_onShowChatInputBroadcast_EventArgs.class, true).subscribe(this.mProjectConsumer));
    }
}
