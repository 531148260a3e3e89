/*
 * Delivers four default-RxBus events to PKFocusModule: batch results of book-anchor queries, video
 * view site changes, and subscribe and unsubscribe results.
 */
package com.yy.mobile.channelpk.ui.module;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.event.video.MediaVideoViewSiteChangeEvent;
import com.yy.mobile.plugin.main.events.IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onUnSubscribeResult_EventArgs;

public class PKFocusModule$$EventBinder extends EventProxy<PKFocusModule> {
    @Override
    public void projectEventConsume(Object event) {
        // Nothing reaches the module until bindEvent has set the target.
        if (!this.invoke.get()) {
            return;
        }
        // Each instanceof test runs on its own, so the order here does not stop a later handler
        // from being called.
        if (event instanceof IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs) {
            this.target.onQueryBookAnchorBatchResult((IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs) event);
        }
        if (event instanceof MediaVideoViewSiteChangeEvent) {
            this.target.onMediaVideoViewSiteChange((MediaVideoViewSiteChangeEvent) event);
        }
        if (event instanceof ISubscribeClient_onSubscribeResult_EventArgs) {
            this.target.onSubscribeResult((ISubscribeClient_onSubscribeResult_EventArgs) event);
        }
        if (event instanceof ISubscribeClient_onUnSubscribeResult_EventArgs) {
            this.target.onUnSubscribeResult((ISubscribeClient_onUnSubscribeResult_EventArgs) event);
        }
    }

    @Override
    public void bindEvent(PKFocusModule pkFocusModule) {
        // The compare-and-set guard makes repeated binding a no-op and keeps the first module as
        // target.
        if (!this.invoke.compareAndSet(false, true)) {
            return;
        }
        this.target = pkFocusModule;
        // This registration alone passes a third argument; the other three pass one flag, as
        // elsewhere in this package.
        this.mSniperDisposableList.add(RxBus.getDefault().register(IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs.class, true, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(MediaVideoViewSiteChangeEvent.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(ISubscribeClient_onSubscribeResult_EventArgs.class, true).subscribe(this.mProjectConsumer));
        this.mSniperDisposableList.add(RxBus.getDefault().register(ISubscribeClient_onUnSubscribeResult_EventArgs.class, true).subscribe(this.mProjectConsumer));
    }
}
