/*
 * Routes three RxBus event types to PkDialogManager: PK request events, web component show events
 * from JS, and leaving the current channel. bindEvent subscribes once and stores the target.
 * projectEventConsume then picks the handler by the event's runtime type.
 */
package com.yy.mobile.channelpk.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnReqChannelPk_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_JS_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;

public class PkDialogManager$$EventBinder extends EventProxy<PkDialogManager> {
    @Override
    public void projectEventConsume(Object event) {
        // Events are dropped while the binder is unbound, so the target is never called before
        // bindEvent assigns it.
        if (!this.invoke.get()) {
            return;
        }
        // These are independent ifs rather than else-if, so every check runs for each event and
        // every matching handler is called.
        if (event instanceof ChannelPK_OnReqChannelPk_EventArgs) {
            this.target.reqPKConfig((ChannelPK_OnReqChannelPk_EventArgs) event);
        }
        if (event instanceof ChannelPK_OnWebComponentShow_JS_EventArgs) {
            this.target.showCommonWebDialog((ChannelPK_OnWebComponentShow_JS_EventArgs) event);
        }
        if (event instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
            this.target.onLeaveChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs) event);
        }
    }

    @Override
    public void bindEvent(PkDialogManager pkDialogManager) {
        // compareAndSet lets only the first call bind; later calls keep the first target and its
        // subscriptions.
        if (!this.invoke.compareAndSet(false, true)) {
            return;
        }
        this.target = pkDialogManager;
        // All three subscriptions feed mProjectConsumer, and each disposable is collected in
        // mSniperDisposableList.
        this.mSniperDisposableList.add(RxBus.getDefault().register(ChannelPK_OnReqChannelPk_EventArgs.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(ChannelPK_OnWebComponentShow_JS_EventArgs.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(this.mProjectConsumer));
    }
}
