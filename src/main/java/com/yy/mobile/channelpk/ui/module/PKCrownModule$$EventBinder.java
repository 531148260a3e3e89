/*
 * Subscribes PKCrownModule to six event types on the default RxBus and calls the handler that
 * matches each event's runtime type. Four are PK client events about crowns, mstate and PK gifts,
 * and two are chat emotion events.
 */
package com.yy.mobile.channelpk.ui.module;

import com.duowan.mobile.entlive.events.IPKClient_crownInfoNotify_EventArgs;
import com.duowan.mobile.entlive.events.IPKClient_onReceiveMstate_EventArgs;
import com.duowan.mobile.entlive.events.IPKClient_onSendPkGift_EventArgs;
import com.duowan.mobile.entlive.events.IPKClient_pkGiftInfoRsp_EventArgs;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onShowChatInputBroadcast_EventArgs;

public class PKCrownModule$$EventBinder extends EventProxy<PKCrownModule> {
    @Override
    public void projectEventConsume(Object event) {
        // An unbound binder ignores every event, so no handler runs before target is set.
        if (!this.invoke.get()) {
            return;
        }
        // Separate ifs, not else-if, so each of the six checks is evaluated for every event.
        if (event instanceof IPKClient_crownInfoNotify_EventArgs) {
            this.target.crownInfoNotify((IPKClient_crownInfoNotify_EventArgs) event);
        }
        if (event instanceof IPKClient_onReceiveMstate_EventArgs) {
            this.target.onReceiveMstate((IPKClient_onReceiveMstate_EventArgs) event);
        }
        if (event instanceof IPKClient_onSendPkGift_EventArgs) {
            this.target.onSendPkGift((IPKClient_onSendPkGift_EventArgs) event);
        }
        if (event instanceof IPKClient_pkGiftInfoRsp_EventArgs) {
            this.target.pkGiftInfoRsp((IPKClient_pkGiftInfoRsp_EventArgs) event);
        }
        if (event instanceof IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs) {
            this.target.onChatEmotionComponentDismiss((IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs) event);
        }
        if (event instanceof IChatEmotionClient_onShowChatInputBroadcast_EventArgs) {
            this.target.onShowChatInputBroadcast((IChatEmotionClient_onShowChatInputBroadcast_EventArgs) event);
        }
    }

    @Override
    public void bindEvent(PKCrownModule pkCrownModule) {
        // Binding happens once; a second call returns before touching target or the subscriptions.
        if (!this.invoke.compareAndSet(false, true)) {
            return;
        }
        this.target = pkCrownModule;
        // All six registrations share mProjectConsumer, and each disposable is added to
        // mSniperDisposableList.
        this.mSniperDisposableList.add(RxBus.getDefault().register(IPKClient_crownInfoNotify_EventArgs.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(IPKClient_onReceiveMstate_EventArgs.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(IPKClient_onSendPkGift_EventArgs.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(IPKClient_pkGiftInfoRsp_EventArgs.class, true).subscribe(this.mProjectConsumer));
        // The only registration in this binder that passes a third argument to RxBus.register.
        this.mSniperDisposableList.add(RxBus.getDefault().register(IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs.class, true, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(IChatEmotionClient_onShowChatInputBroadcast_EventArgs.class, true).subscribe(this.mProjectConsumer));
    }
}
