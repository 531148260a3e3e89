/*
 * Reads newModel as bit flags for the new-room and MVP modes, and uses the anchor config to decide
 * whether version-1 ranking applies.
 */
package com.yy.mobile.channelpk.coremodule;

import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;

/**
 * @brief 直播间模式：newModel(PK_MODULE_TYPE)按位 1新版直播间 2mvp；段位1.0
 */
public class LiveRoomModel {

    private static final int MODEL_NEW = 1;
    private static final int MODEL_MVP = 2;

    /**
     * Static and shared by all callers. The two bits are tested separately, so a value of 3 makes
     * both isNew and isMvp true.
     */
    public static int newModel = 0;

    public static boolean isNew() {
        return (newModel & MODEL_NEW) != 0;
    }

    public static boolean isMvp() {
        return (newModel & MODEL_MVP) != 0;
    }

    public static boolean isRankForDialog() {
        ChannelPkAnchorConfig config = ChannelPkAnchorConfig.getInstance();
        // Needs a division other than -1 and any divisionVer except 2. For a given config, at most
        // one of this and PkModel.isRankForDialog can be true.
        return config.division != -1 && config.divisionVer != 2;
    }
}
