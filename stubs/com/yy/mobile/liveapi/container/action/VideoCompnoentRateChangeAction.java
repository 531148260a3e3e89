// Stand-in for the host app's action (posted on RxBus) telling that the video component's aspect rate changed.
package com.yy.mobile.liveapi.container.action;

public class VideoCompnoentRateChangeAction {

    private final float mRate;

    public VideoCompnoentRateChangeAction(float rate) {
        mRate = rate;
    }

    public float getRate() {
        return mRate;
    }
}
