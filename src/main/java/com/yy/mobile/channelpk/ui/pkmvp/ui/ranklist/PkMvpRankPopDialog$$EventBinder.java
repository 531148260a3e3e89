/*
 * Routes bus events to a PkMvpRankPopDialog: a leave-current-channel event goes to
 * leaveCurrentChannel, and a PkMvpRankListEvent goes to onRecieveRankList. bindEvent stores the
 * target and subscribes on the default RxBus, and also on the plugin_telleren bus when that bus is
 * an RxBus. The subscriptions are kept in mSniperDisposableList.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.PkMvpRankListEvent;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;

public class PkMvpRankPopDialog$$EventBinder extends EventProxy<PkMvpRankPopDialog> {
  public void projectEventConsume(Object o) {
    // Events are dropped unless the binder is currently bound.
    if (!invoke.get()) {
      return;
    }
    if (o instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
      target.leaveCurrentChannel(((IChannelLinkClient_leaveCurrentChannel_EventArgs) o));
      return;
    }
  }

  public void pluginEventConsume(Object o) {
    if (!invoke.get()) {
      return;
    }
    if (o instanceof PkMvpRankListEvent) {
      target.onRecieveRankList(((PkMvpRankListEvent) o));
      return;
    }
  }

  @Override
  public void bindEvent(PkMvpRankPopDialog t) {
    // compareAndSet lets only the first call bind, so calling again while bound does not subscribe
    // twice.
    if (invoke.compareAndSet(false, true)) {
      target = t;
      mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true, true).subscribe(mProjectConsumer));
      if (EventApi.getPluginBus("plugin_telleren")!=null&&EventApi.getPluginBus("plugin_telleren") instanceof RxBus) {
        mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_telleren")).register(PkMvpRankListEvent.class, true, true).subscribe(mPluginConsumer));
      }
    }
  }
}
