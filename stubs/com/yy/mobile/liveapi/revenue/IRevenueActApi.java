// Stand-in for the host app's revenue-activity API (is a gift PK on); CoreApiManager serves it from HostState.
package com.yy.mobile.liveapi.revenue;

public interface IRevenueActApi {

    boolean isExistPkAct();
}
