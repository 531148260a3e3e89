/*
 * Each call recomputes the ranking and revenge modes from core data. It posts an RxBus event for a
 * mode only when the value differs from the last one posted. The first call always posts both
 * events, because both stored values start as null.
 */
package com.yy.mobile.channelpk.ui.manager.model;

import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.LiveRoomModel;
import com.yy.mobile.channelpk.coremodule.PkModel;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Revenge_EventArgs;
import com.yy.mobile.util.log.MLog;

/**
 * @brief pk模式(排位/复仇)变化时通知各模块
 */
public class PKModelManager {

    private static final String TAG = "[channelpk_main] PKModelManager";

    private Boolean mIsRankOpen;        //上次的排位模式，null为未通知过
    private Boolean mIsRevengeOpen;     //上次的复仇模式，null为未通知过

    public void onModelChange() {
        boolean isRankOpen = LiveRoomModel.isRankForDialog() || PkModel.isRankForDialog();
        // Comparing with != unboxes the stored Boolean; the null check before it keeps that from
        // throwing.
        if (mIsRankOpen == null || mIsRankOpen != isRankOpen) {
            mIsRankOpen = isRankOpen;
            MLog.info(TAG, "rank model change isOpen:" + isRankOpen);
            RxBus.getDefault().post(new ChannelPK_OnModelChange_Rank_EventArgs(isRankOpen));
        }

        boolean isRevengeOpen = PkModel.isRevenge();
        // For example, calls that see revenge as false, false, then true post false, then nothing,
        // then true.
        if (mIsRevengeOpen == null || mIsRevengeOpen != isRevengeOpen) {
            mIsRevengeOpen = isRevengeOpen;
            MLog.info(TAG, "revenge model change isOpen:" + isRevengeOpen);
            RxBus.getDefault().post(new ChannelPK_OnModelChange_Revenge_EventArgs(isRevengeOpen));
        }
    }
}
