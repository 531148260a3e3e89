/*
 * Reads the current PK notification from the channel PK core on each call. It sorts the match into
 * revenge, next-match revenge or version-2 ranking.
 */
package com.yy.mobile.channelpk.coremodule;

import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yymobile.core.CoreFactory;

/**
 * @brief pk模式：复仇(pk_type 2)、下一场复仇(challengeNotify 4/8)；段位2.0
 */
public class PkModel {

    private static final int PK_TYPE_REVENGE = 2;

    public static boolean isRevenge() {
        return info().pk_type == PK_TYPE_REVENGE;
    }

    public static boolean isNextMatchRevenge() {
        int challengeNotify = info().challengeNotify;
        // Excludes a match that is already revenge. With pk_type 1 and challengeNotify 4 it gives
        // true; with pk_type 2 and challengeNotify 4 it gives false.
        return !isRevenge() && (challengeNotify == 4 || challengeNotify == 8);
    }

    public static boolean isRevengeForPkBarInLeftSize() {
        // Unlike isNextMatchRevenge, this needs the current match to be revenge and accepts only
        // 4, not 8.
        return isRevenge() && info().challengeNotify == 4;
    }

    public static boolean isRankForDialog() {
        ChannelPkAnchorConfig config = ChannelPkAnchorConfig.getInstance();
        // Differs from LiveRoomModel.isRankForDialog only in requiring divisionVer to be exactly
        // 2.
        return config.division != -1 && config.divisionVer == 2;
    }

    private static ChannelPkNotifyInfo info() {
        return CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
    }
}
