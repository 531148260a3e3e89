/*
 * Holder class that cannot be instantiated, for the listener CirclepkAnimationView calls when its
 * cooling countdown ends.
 */
package com.yy.mobile.channelpk.ui.pknor.ui.circleProgressView;

/**
 * 皇冠礼物统计圈的冷却层
 */
public final class PKCoolingLayer {

    private PKCoolingLayer() {
    }

    /**
     * 冷却倒计时结束回调
     */
    public interface OnCountDownFinishedListener {
        void onCountDownFinished();
    }
}
