// Stand-in for the host app's own state (login, role, channel, settings) that a try or test sets.
package com.yymobile.core;

import android.app.Activity;

import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yymobile.core.gift.GiftConfigItemBase;

import java.util.HashMap;
import java.util.Map;

public final class HostState {

    /** LoginUtil.getUid(). */
    public static long uid;
    /** The logged-in user's portrait url in the user info cache (IUserCore.getCacheUserInfoByUid). */
    public static String portrait;
    /** ILivePluginCore.getGiftConfigItemByType(): gift type -> config item. */
    public static final Map<Integer, GiftConfigItemBase> giftConfigs = new HashMap<>();
    /** LoginUtil.isLogined(). */
    public static boolean logined = true;
    /** IMobileLiveCore.isLoginUserMobileLive(): the logged-in user is the anchor. */
    public static boolean anchor;
    /** IChannelLinkCore.getCurrentChannelInfo(). */
    public static long topSid;
    public static long subSid;
    /** IChannelLinkCore.getCurrentTopMicId(). */
    public static long topMicUid;
    /** IPkCore.isLandScapeMode(). */
    public static boolean landscape;
    /** IPkCore.isShowChatInput(). */
    public static boolean showChatInput;
    /** Spdt.currentFlavor(); null = the default flavour. */
    public static Object flavor;
    /** PluginCenterApi.getOwRights(). */
    public static boolean owRights = true;
    /** CoreApiManager.getApi(PluginCenterApi.class) is null when false. */
    public static boolean pluginCenterLoaded = true;
    /** IRevenueActApi.isExistPkAct(). */
    public static boolean pkActExists;
    /** YYActivityManager's current activity, and the activity PluginCenterApi passes to the entry point. */
    public static Activity activity;
    /** The loaded plug-in. */
    public static IPluginEntryPoint entryPoint;

    private HostState() {
    }

    /** Restores the defaults and forgets what the stand-in cores recorded. */
    public static void reset() {
        uid = 0;
        portrait = null;
        giftConfigs.clear();
        logined = true;
        anchor = false;
        topSid = 0;
        subSid = 0;
        topMicUid = 0;
        landscape = false;
        showChatInput = false;
        flavor = null;
        owRights = true;
        pluginCenterLoaded = true;
        pkActExists = false;
        activity = null;
        entryPoint = null;
        HostCores.reset();
    }
}
