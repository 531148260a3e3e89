package com.yy.mobile.channelpk.coremodule;

import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;

/**
 * The live room's model. newModel is the host's PK_MODULE_TYPE, a bit set: MODEL_NEW (1) = 新版直播间 (else the old
 * room and the "nor" modules), MODEL_MVP (2) = MVP 座位. isRankForDialog: the anchor's 段位 (from the anchor config,
 * division != -1) in version 1; M_Two.isRankForDialog is the same in version 2 (divisionVer 2).
 */
public class M_One {

    public static final int MODEL_NEW = 1;
    public static final int MODEL_MVP = 2;

    public static int newModel = 0;

    public static boolean isNew() {
        return (newModel & MODEL_NEW) != 0;
    }

    public static boolean isMvp() {
        return (newModel & MODEL_MVP) != 0;
    }

    public static boolean isRankForDialog() {
        ChannelPkAnchorConfig config = ChannelPkAnchorConfig.getInstance();
        return config.division != -1 && config.divisionVer != 2;
    }
}
