package com.yy.mobile.channelpk.coremodule;

import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yymobile.core.CoreFactory;

/**
 * The PK's modes, read from the core's ChannelPkNotifyInfo: 复仇 is pk_type 2; the next match is a 复仇 when
 * challengeNotify is 4 (our challenge accepted) or 8 (we accepted theirs) and this PK is not the 复仇 itself;
 * in a 复仇 with challengeNotify 4 our (left) side is the avenger. isRankForDialog: 段位 version 2 (anchor config).
 */
public class M_Two {

    public static final int PK_TYPE_REVENGE = 2;

    public static boolean isRevenge() {
        ChannelPkNotifyInfo info = info();
        return info != null && info.pk_type == PK_TYPE_REVENGE;
    }

    public static boolean isNextMatchRevenge() {
        ChannelPkNotifyInfo info = info();
        return info != null && !isRevenge() && (info.challengeNotify == 4 || info.challengeNotify == 8);
    }

    public static boolean isRevengeForPkBarInLeftSize() {
        ChannelPkNotifyInfo info = info();
        return isRevenge() && info.challengeNotify == 4;
    }

    public static boolean isRankForDialog() {
        ChannelPkAnchorConfig config = ChannelPkAnchorConfig.getInstance();
        return config.division != -1 && config.divisionVer == 2;
    }

    private static ChannelPkNotifyInfo info() {
        IChannelPKCore core = CoreFactory.getCore(IChannelPKCore.class);
        return core == null ? null : core.getChannelPkInfo();
    }
}
