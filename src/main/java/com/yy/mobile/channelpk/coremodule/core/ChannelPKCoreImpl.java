/*
 * Client-side core for the channel PK feature. Each req method builds a small body map and hands
 * it to send, which starts a 10-second timeout for that request name on the main looper before
 * sending the body through ServiceChannel. Responses and server pushes come back through
 * onReceive, which cancels the matching timeout. It then updates the shared PK state, the invite
 * list or the seat data, or posts bus events, and tells every registered IChannelPkNotify. If a
 * timeout fires first, some request names get an error callback and the rest are only logged.
 */
package com.yy.mobile.channelpk.coremodule.core;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.coremodule.event.PKSeatModule_ShowMvpSeat_Event;
import com.yy.mobile.channelpk.coremodule.event.PkMvpRankListEvent;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendList;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.plugin.telleren.PluginBus;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ent.ServiceChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欢乐斗core：请求经ServiceChannel发出，回包名为请求名+RSP
 */
public class ChannelPKCoreImpl implements IChannelPKCore, ServiceChannel.Receiver {
    private static final String TAG = "[channelpk_core] ChannelPKCoreImpl";

    /**
     * Milliseconds a request may wait for its response before onTimeout runs for it.
     */
    private static final long TIME_OUT = 10000;
    /**
     * Suffix carried by response names. onReceive strips it to find the request whose timer to
     * cancel, e.g. channelPkGoRsp maps back to channelPkGo.
     */
    public static final String RSP = "Rsp";

    public static final String REQ_LOAD = "channelPkLoad";
    public static final String REQ_GO = "channelPkGo";
    public static final String REQ_INVITE = "channelPkInvite";
    public static final String REQ_ACCEPT = "channelPkAccept";
    public static final String REQ_REFUSE = "channelPkRefuse";
    public static final String REQ_QUIT = "channelPkQuit";
    public static final String REQ_FRIEND_LIST = "channelPkFriendList";
    public static final String REQ_SEARCH_FRIEND = "channelPkSearchFriend";
    public static final String REQ_GET_FRIEND_CONFIG = "crossPkGetFriendConfig";
    public static final String REQ_FRI_PK_SWITCH = "crossPkFriPkSwitch";
    public static final String REQ_STOP_PK = "crossPkStopPk";
    public static final String REQ_MVP_SEAT = "pkMvpSeatInfo";
    public static final String REQ_MVP_RANK_LIST = "pkMvpRankList";
    public static final String REQ_MVP_PUNISH_TYPE = "pkMvpPunishType";
    public static final String REQ_REVENGE_INVITE = "pkRevengeInvite";
    public static final String REQ_REVENGE_CONFIRM = "pkRevengeConfirmInvite";

    /** 推送：{info} / {leftList, rightList, pkWin, ace} / {tools, cd} */
    public static final String NOTIFY_PK = "channelPkNotify";
    public static final String NOTIFY_MVP_SEAT = "pkMvpSeatNotify";
    public static final String NOTIFY_MVP_PUNISH_TOOLS = "pkMvpPunishToolsNotify";

    /**
     * Current PK state returned by getChannelPkInfo. It starts as an empty object, so it is never
     * null. onPkInfo swaps in a new instance, so a caller still holding the old one keeps seeing
     * that older state.
     */
    private ChannelPkNotifyInfo mInfo = new ChannelPkNotifyInfo();
    /**
     * Friend and search results. The field is final and changed in place, so a caller of
     * getInviteList sees later responses on the same object.
     */
    private final InviteFriendList mInviteList = new InviteFriendList();
    /**
     * Listeners kept in registration order. setChannelPkNotify keeps out null and duplicate
     * entries.
     */
    private final List<IChannelPkNotify> mNotifies = new ArrayList<>();
    /**
     * Timeout callbacks are posted here, so they run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending timeout per request name. There is at most one per name, because send replaces any
     * earlier one.
     */
    private final Map<String, Runnable> mTimeouts = new HashMap<>();

    /**
     * Registering here lets responses and pushes reach onReceive from construction on.
     */
    public ChannelPKCoreImpl() {
        ServiceChannel.register(this);
    }

    @Override
    public ChannelPkNotifyInfo getChannelPkInfo() {
        return mInfo;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is called at most once
     * per dispatch.
     */
    @Override
    public void setChannelPkNotify(IChannelPkNotify notify) {
        if (notify != null && !mNotifies.contains(notify)) {
            mNotifies.add(notify);
        }
    }

    /**
     * A removal during a dispatch takes effect at once, because every dispatch loop re-checks
     * membership before each call.
     */
    @Override
    public void removeChannelPkNotify(IChannelPkNotify notify) {
        mNotifies.remove(notify);
    }

    /**
     * Returns the shared ChannelPkAnchorConfig singleton rather than state kept by this core.
     */
    @Override
    public ChannelPkAnchorConfig getRankAnchorConfig() {
        return ChannelPkAnchorConfig.getInstance();
    }

    @Override
    public InviteFriendList getInviteList() {
        return mInviteList;
    }

    @Override
    public void reqChannelPKLoad() {
        send(REQ_LOAD, new HashMap<String, Object>());
    }

    /**
     * simpleVer is 1 only when a controller instance exists and its isSimpleVer flag is set. A
     * null controller sends 0.
     */
    @Override
    public void reqChannelPKGo() {
        Map<String, Object> body = new HashMap<>();
        ChannelpkController controller = ChannelpkController.getInstance();
        body.put("simpleVer", controller != null && controller.isSimpleVer ? 1 : 0);
        send(REQ_GO, body);
    }

    @Override
    public void reqChannelPKInvite(long uid) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", uid);
        send(REQ_INVITE, body);
    }

    @Override
    public void reqChannelPKAccept(long ivUid) {
        Map<String, Object> body = new HashMap<>();
        body.put("ivUid", ivUid);
        send(REQ_ACCEPT, body);
    }

    @Override
    public void reqChannelPKRefuse(long ivUid) {
        Map<String, Object> body = new HashMap<>();
        body.put("ivUid", ivUid);
        send(REQ_REFUSE, body);
    }

    @Override
    public void reqChannelPKQuit() {
        send(REQ_QUIT, new HashMap<String, Object>());
    }

    /**
     * A page at or below 1 makes onFriendList replace the stored list; higher pages append to it.
     */
    @Override
    public void reqChannelFriendReq(int page, int pageSize) {
        Map<String, Object> body = new HashMap<>();
        body.put("page", page);
        body.put("pageSize", pageSize);
        send(REQ_FRIEND_LIST, body);
    }

    @Override
    public void reqPkSearchFriend(String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        send(REQ_SEARCH_FRIEND, body);
    }

    @Override
    public void reqCrossPKGetFriendConfig(String notifyId) {
        Map<String, Object> body = new HashMap<>();
        body.put("notifyId", notifyId);
        send(REQ_GET_FRIEND_CONFIG, body);
    }

    @Override
    public void reqCrossPKFriPKSwitch(int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        send(REQ_FRI_PK_SWITCH, body);
    }

    @Override
    public void reqCrossPKstopPk(int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        send(REQ_STOP_PK, body);
    }

    @Override
    public void reqPkMvpSeatInfo(long topSid, long subSid) {
        Map<String, Object> body = new HashMap<>();
        body.put("topSid", topSid);
        body.put("subSid", subSid);
        send(REQ_MVP_SEAT, body);
    }

    @Override
    public void reqPkMvpRankList(long topSid, long subSid) {
        Map<String, Object> body = new HashMap<>();
        body.put("topSid", topSid);
        body.put("subSid", subSid);
        send(REQ_MVP_RANK_LIST, body);
    }

    @Override
    public void reqPkMvpPunishType(int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        send(REQ_MVP_PUNISH_TYPE, body);
    }

    @Override
    public void reqPkRevengeInvite(long ruid) {
        Map<String, Object> body = new HashMap<>();
        body.put("ruid", ruid);
        send(REQ_REVENGE_INVITE, body);
    }

    @Override
    public void reqPkRevengeConfirmInvite(long ruid, int op) {
        Map<String, Object> body = new HashMap<>();
        body.put("ruid", ruid);
        body.put("op", op);
        send(REQ_REVENGE_CONFIRM, body);
    }

    /**
     * Restarts the timer for this name before sending: any pending timer for the same name is
     * cancelled and replaced. Two quick channelPkGo calls therefore leave one timeout, 10 s after
     * the second, and the first response to arrive clears it. The timer is stored before
     * ServiceChannel.send, so even a response delivered during that call finds it and cancels it.
     */
    private void send(final String name, Map<String, Object> body) {
        MLog.info(TAG, "send " + name + " " + body);
        Runnable old = mTimeouts.remove(name);
        if (old != null) {
            mHandler.removeCallbacks(old);
        }
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Clears its own entry so the map holds only timers that are still pending.
                mTimeouts.remove(name);
                onTimeout(name);
            }
        };
        mTimeouts.put(name, timeout);
        mHandler.postDelayed(timeout, TIME_OUT);
        ServiceChannel.send(name, body);
    }

    /**
     * Maps a timed-out request to its error callback. Go, invite, accept and quit report
     * onMatchError, and both friend requests report onChannelPKFriendError. The three cross-PK
     * requests each have their own error callback. Load, refuse, MVP and revenge requests are only
     * logged.
     */
    private void onTimeout(String name) {
        MLog.error(TAG, name + " time out");
        switch (name) {
            case REQ_GO:
            case REQ_INVITE:
            case REQ_ACCEPT:
            case REQ_QUIT:
                // Iterates a snapshot, so a listener may add or remove listeners without causing a
                // ConcurrentModificationException. The contains check skips any listener removed
                // earlier in the same dispatch. Every dispatch loop below follows this pattern.
                for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
                    if (mNotifies.contains(notify)) {
                        notify.onMatchError();
                    }
                }
                break;
            case REQ_FRIEND_LIST:
            case REQ_SEARCH_FRIEND:
                for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
                    if (mNotifies.contains(notify)) {
                        notify.onChannelPKFriendError();
                    }
                }
                break;
            case REQ_STOP_PK:
                for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
                    if (mNotifies.contains(notify)) {
                        notify.onPCrossPKstopPkRspError();
                    }
                }
                break;
            case REQ_FRI_PK_SWITCH:
                for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
                    if (mNotifies.contains(notify)) {
                        notify.onPCrossPKFriPKSwitchRspError();
                    }
                }
                break;
            case REQ_GET_FRIEND_CONFIG:
                for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
                    if (mNotifies.contains(notify)) {
                        notify.onPCrossPKGetFriendConfigRspError();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any name ending in Rsp cancels the timer of the request it answers, even when the switch
     * below has no case for it. Push names such as channelPkNotify have no timer and skip this
     * step.
     */
    @Override
    public void onReceive(String name, Map<String, Object> body) {
        if (name.endsWith(RSP)) {
            Runnable timeout = mTimeouts.remove(name.substring(0, name.length() - RSP.length()));
            if (timeout != null) {
                mHandler.removeCallbacks(timeout);
            }
        }
        // The case labels are compile-time constant concatenations, e.g. REQ_GO + RSP is
        // channelPkGoRsp, compared with String equality.
        switch (name) {
            // The PK push and the load, go, invite, accept and refuse responses all carry a full
            // state object under info and share one handler.
            case NOTIFY_PK:
            case REQ_LOAD + RSP:
            case REQ_GO + RSP:
            case REQ_INVITE + RSP:
            case REQ_ACCEPT + RSP:
            case REQ_REFUSE + RSP:
                onPkInfo((ChannelPkNotifyInfo) body.get("info"));
                break;
            case REQ_QUIT + RSP:
                // A quit result other than 0 reports failure and leaves the state unchanged. A
                // result of 0, which includes a missing result, applies the carried info like the
                // other responses.
                if (intOf(body, "result") != 0) {
                    MLog.info(TAG, "quit match fail");
                    for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
                        if (mNotifies.contains(notify)) {
                            notify.onQuitmatchFail();
                        }
                    }
                } else {
                    onPkInfo((ChannelPkNotifyInfo) body.get("info"));
                }
                break;
            case REQ_FRIEND_LIST + RSP:
                onFriendList(body);
                break;
            case REQ_SEARCH_FRIEND + RSP:
                onSearchFriend(body);
                break;
            case REQ_GET_FRIEND_CONFIG + RSP:
                onGetFriendConfig(body);
                break;
            case REQ_FRI_PK_SWITCH + RSP:
                onFriPkSwitch(body);
                break;
            case REQ_STOP_PK + RSP:
                onStopPk(body);
                break;
            // The seat push and the seat response share one handler.
            case NOTIFY_MVP_SEAT:
            case REQ_MVP_SEAT + RSP:
                onMvpSeat(body);
                break;
            case REQ_MVP_RANK_LIST + RSP:
                onMvpRankList(body);
                break;
            case NOTIFY_MVP_PUNISH_TOOLS:
                onPunishTools(body);
                break;
            case REQ_MVP_PUNISH_TYPE + RSP:
                // A missing or non-numeric result reaches listeners as 0.
                int result = intOf(body, "result");
                MLog.info(TAG, "punish type result=" + result);
                for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
                    if (mNotifies.contains(notify)) {
                        notify.onPkMvpPunishRsp(result);
                    }
                }
                break;
            // Both revenge replies change only challengeNotify, and only when result is 0. The
            // rest of mInfo is kept, and listeners get the general change callback. Any other
            // result is only logged.
            case REQ_REVENGE_INVITE + RSP:
            case REQ_REVENGE_CONFIRM + RSP:
                MLog.info(TAG, name + " " + body);
                if (intOf(body, "result") == 0) {
                    mInfo.challengeNotify = intOf(body, "challengeNotify");
                    for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
                        if (mNotifies.contains(notify)) {
                            notify.onChannelPKNotify();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null info is ignored. Otherwise the incoming object becomes the current state. Its seat
     * lists, pkWin and ace are first overwritten with the current ones, because those values come
     * only from seat messages. The old lists are shared with the new object, not copied.
     */
    private void onPkInfo(ChannelPkNotifyInfo info) {
        if (info == null) {
            return;
        }
        // 座位由座位回包更新
        info.leftList = mInfo.leftList;
        info.rightList = mInfo.rightList;
        info.pkWin = mInfo.pkWin;
        info.ace = mInfo.ace;
        mInfo = info;
        MLog.info(TAG, "onPkInfo " + info);
        for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
            if (mNotifies.contains(notify)) {
                notify.onChannelPKNotify();
            }
        }
    }

    /**
     * Pages accumulate: page 1 with 20 friends followed by page 2 with 15 gives 35 entries. A page
     * at or below 1, or a missing page (read as 0), starts over. isEnd and totalCount always come
     * from the latest page and are 0 when absent.
     */
    @SuppressWarnings("unchecked")
    private void onFriendList(Map<String, Object> body) {
        if (intOf(body, "page") <= 1) {
            mInviteList.inviteList.clear();
        }
        List<InviteFriendInfo> list = (List<InviteFriendInfo>) body.get("list");
        if (list != null) {
            mInviteList.inviteList.addAll(list);
        }
        mInviteList.isEnd = intOf(body, "isEnd");
        mInviteList.totalCount = intOf(body, "totalCount");
        MLog.info(TAG, "onFriendList size=" + mInviteList.inviteList.size() + " isEnd=" + mInviteList.isEnd
                + " totalCount=" + mInviteList.totalCount);
        for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
            if (mNotifies.contains(notify)) {
                notify.onChannelPKFriendRsp();
            }
        }
    }

    /**
     * Search results always replace the whole invite list. isEmpty tells listeners whether nothing
     * was found, which includes the case where the list is absent.
     */
    @SuppressWarnings("unchecked")
    private void onSearchFriend(Map<String, Object> body) {
        mInviteList.inviteList.clear();
        List<InviteFriendInfo> list = (List<InviteFriendInfo>) body.get("list");
        if (list != null) {
            mInviteList.inviteList.addAll(list);
        }
        boolean isEmpty = mInviteList.inviteList.isEmpty();
        MLog.info(TAG, "onSearchFriend size=" + mInviteList.inviteList.size());
        for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
            if (mNotifies.contains(notify)) {
                notify.onChannelPKSearchFriendRsp(isEmpty);
            }
        }
    }

    /**
     * Only totalCount is kept, in the invite list. isOpenFripk, result and extendInfo are passed
     * straight to listeners, with missing numbers as 0 and a missing extendInfo as an empty map.
     */
    private void onGetFriendConfig(Map<String, Object> body) {
        int totalCount = intOf(body, "totalCount");
        int isOpenFripk = intOf(body, "isOpenFripk");
        int result = intOf(body, "result");
        Map<String, String> extendInfo = extendInfo(body);
        mInviteList.totalCount = totalCount;
        for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
            if (mNotifies.contains(notify)) {
                notify.onPCrossPKGetFriendConfigRsp(totalCount, isOpenFripk, result, extendInfo);
            }
        }
    }

    /**
     * type and result default to 0 when absent. errDesc is passed as found and may be null.
     */
    private void onFriPkSwitch(Map<String, Object> body) {
        int type = intOf(body, "type");
        int result = intOf(body, "result");
        String errDesc = (String) body.get("errDesc");
        Map<String, String> extendInfo = extendInfo(body);
        for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
            if (mNotifies.contains(notify)) {
                notify.onPCrossPKFriPKSwitchRsp(type, result, errDesc, extendInfo);
            }
        }
    }

    /**
     * Reads the lowercase keys lefttimes and forbidsec. Values that are absent reach listeners as
     * 0.
     */
    private void onStopPk(Map<String, Object> body) {
        int type = intOf(body, "type");
        int result = intOf(body, "result");
        int leftTimes = intOf(body, "lefttimes");
        long forbidSec = longOf(body, "forbidsec");
        Map<String, String> extendInfo = extendInfo(body);
        for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
            if (mNotifies.contains(notify)) {
                notify.onPCrossPKstopPkRsp(type, result, leftTimes, forbidSec, extendInfo);
            }
        }
    }

    /**
     * Refills the current state's seat lists in place rather than replacing them, so holders of
     * mInfo or of those lists see the new seats. A missing pkWin becomes "0" and a missing ace
     * becomes 0. Listeners are not called: the update is announced only by posting a seat event
     * carrying ace on PluginBus.
     */
    @SuppressWarnings("unchecked")
    private void onMvpSeat(Map<String, Object> body) {
        List<PkMvpSeatRankItem> left = (List<PkMvpSeatRankItem>) body.get("leftList");
        List<PkMvpSeatRankItem> right = (List<PkMvpSeatRankItem>) body.get("rightList");
        mInfo.leftList.clear();
        mInfo.rightList.clear();
        if (left != null) {
            mInfo.leftList.addAll(left);
        }
        if (right != null) {
            mInfo.rightList.addAll(right);
        }
        String pkWin = (String) body.get("pkWin");
        mInfo.pkWin = pkWin == null ? "0" : pkWin;
        mInfo.ace = intOf(body, "ace");
        PKSeatModule_ShowMvpSeat_Event event = new PKSeatModule_ShowMvpSeat_Event(mInfo.ace);
        MLog.info(TAG, "onMvpSeat " + mInfo.leftList.size() + "/" + mInfo.rightList.size() + " pkWin=" + mInfo.pkWin);
        PluginBus.INSTANCE.get().post(event);
    }

    /**
     * Builds the event straight from the body without touching stored state. The event copies the
     * lists, and a missing pkTmvp or pkWmvp becomes 0.
     */
    @SuppressWarnings("unchecked")
    private void onMvpRankList(Map<String, Object> body) {
        PkMvpRankListEvent event = new PkMvpRankListEvent((List<PkMvpRankListItem>) body.get("leftList"),
                (List<PkMvpRankListItem>) body.get("rightList"), longOf(body, "pkTmvp"), longOf(body, "pkWmvp"));
        MLog.info(TAG, "onMvpRankList " + event);
        PluginBus.INSTANCE.get().post(event);
    }

    /**
     * Copies the tools into a fresh list, so listeners always get a non-null list, empty when the
     * push has none. A missing cd is 0.
     */
    @SuppressWarnings("unchecked")
    private void onPunishTools(Map<String, Object> body) {
        List<PkMvpToolItem> tools = new ArrayList<>();
        if (body.get("tools") != null) {
            tools.addAll((List<PkMvpToolItem>) body.get("tools"));
        }
        int cd = intOf(body, "cd");
        MLog.info(TAG, "onPunishTools " + tools + " cd=" + cd);
        for (IChannelPkNotify notify : new ArrayList<>(mNotifies)) {
            if (mNotifies.contains(notify)) {
                notify.onPkMvpPunishToolsNotify(tools, cd);
            }
        }
    }

    /**
     * Returns the body's own map when one is present, and a new empty map when it is absent, so
     * callbacks never receive null.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> extendInfo(Map<String, Object> body) {
        Map<String, String> extendInfo = (Map<String, String>) body.get("extendInfo");
        return extendInfo == null ? new HashMap<String, String>() : extendInfo;
    }

    /**
     * Any Number type is accepted and narrowed with intValue, so a Long 5 gives 5. A missing key,
     * a null, or a non-numeric value such as the String "5" gives 0.
     */
    private static int intOf(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * Follows the same rule as intOf but keeps the full long range. It is used for forbidsec and
     * the two MVP values.
     */
    private static long longOf(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
