// Stand-in for the host app's subscribe (follow an anchor) core; HostCores.SubscribeCore implements it.
package com.yymobile.core.subscribe;

import io.reactivex.Observable;

public interface ISubscribeCore {

    void subscribe(long anchorUid);

    boolean isQuerySubscribeResultHashMap(long anchorUid);

    boolean getQuerySubscribeResultHashMap(long anchorUid);

    void querySubscribe(long anchorUid);

    Observable<Boolean> querySubscribeObservable(long anchorUid);
}
