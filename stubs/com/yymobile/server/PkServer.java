// Stand-in for the app's PK service on the app's servers (see the class comment).
package com.yymobile.server;

import android.os.SystemClock;

import com.yy.mobile.channelpk.coremodule.core.ChannelPKCoreImpl;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.creategiftpk.core.GiftPkCoreImpl;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.HostState;
import com.yymobile.core.ent.ServiceChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's PK service (欢乐斗 and gift PK) on the app's servers. Not the real service: it keeps the
 * state of this live room's PK as the requests change it and answers each request (its name + "Rsp") on the main
 * looper with the plug-in's own model objects. "Our" side is the host's: the anchor (HostState.uid, or
 * HostState.topMicUid for a viewer) in HostState.topSid/subSid. The other side is driven by a try or test with the
 * public methods below (a match is found, the invited anchor answers, the PK moves on, ...).
 * ServiceChannel.setOnline(false) makes it unreachable.
 */
public final class PkServer implements ServiceChannel.Server {
    private static final String TAG = "PkServer";
    private static final int INVITE_SEC = 15;

    private final ChannelPkNotifyInfo mInfo = new ChannelPkNotifyInfo();
    private long mPhaseEnd;
    private long mInviteEnd;
    private int mReadySec = 10;
    private int mPkSec = 180;
    private int mPunishSec = 60;

    private final List<InviteFriendInfo> mFriends = new ArrayList<>();
    private final Map<Long, long[]> mFriendChannels = new HashMap<>();
    private int mOpenFripk = 1;
    private int mSwitchResult;
    private Map<String, String> mConfig = new HashMap<>();

    private int mStopLeft = 3;
    private long mForbidSec = 300;
    private long mForbidUntil;

    private final List<PkMvpSeatRankItem> mSeatLeft = new ArrayList<>();
    private final List<PkMvpSeatRankItem> mSeatRight = new ArrayList<>();
    private String mPkWin = "0";
    private int mAce;
    private final List<PkMvpRankListItem> mRankLeft = new ArrayList<>();
    private final List<PkMvpRankListItem> mRankRight = new ArrayList<>();
    private long mPkTmvp;
    private long mPkWmvp;
    private int mPunishResult;

    private boolean mGiftPkOn;

    private final List<String> mRequests = new ArrayList<>();
    private final Map<String, Map<String, Object>> mLastBodies = new HashMap<>();

    private PkServer() {
        mConfig.put("division", "1");
        mConfig.put("phase", "2");
        mConfig.put("additionGrowth", "1.5");
        mConfig.put("randModMaxStar", "5");
        mConfig.put("curRandModStar", "1");
        mConfig.put("divisionVer", "1");
    }

    public static PkServer start() {
        PkServer server = new PkServer();
        ServiceChannel.setServer(server);
        return server;
    }

    @Override
    public void onRequest(String name, Map<String, Object> body) {
        MLog.info(TAG, "onRequest " + name + " " + body);
        mRequests.add(name);
        mLastBodies.put(name, body);
        switch (name) {
            case ChannelPKCoreImpl.REQ_LOAD:
                answerInfo(name, snapshot());
                break;
            case ChannelPKCoreImpl.REQ_GO:
                if (canStart(name)) {
                    ourSide();
                    mInfo.state = 1;
                    mInfo.type = 1;
                    mInfo.simpleVer = intOf(body, "simpleVer");
                    clearInvitation();
                    answerInfo(name, snapshot());
                }
                break;
            case ChannelPKCoreImpl.REQ_QUIT:
                if (inPk()) {
                    Map<String, Object> fail = new HashMap<>();
                    fail.put("result", 1);
                    answer(name, fail);
                } else {
                    reset();
                    answerInfo(name, snapshot());
                }
                break;
            case ChannelPKCoreImpl.REQ_INVITE:
                invite(longOf(body, "uid"));
                break;
            case ChannelPKCoreImpl.REQ_ACCEPT:
                if (mInfo.state == 1 && mInfo.type == 3 && mInfo.iv_uid == longOf(body, "ivUid")) {
                    long[] channel = channelOf(mInfo.iv_uid);
                    startPk(mInfo.iv_uid, mInfo.iv_name, channel[0], channel[1], 1);
                    answerInfo(name, snapshot());
                } else {
                    answerInfo(name, failed(255, "邀请已失效"));
                }
                break;
            case ChannelPKCoreImpl.REQ_REFUSE:
                if (mInfo.state == 1 && mInfo.type == 3) {
                    reset();
                }
                answerInfo(name, snapshot());
                break;
            case ChannelPKCoreImpl.REQ_FRIEND_LIST:
                friendList(intOf(body, "page"), intOf(body, "pageSize"));
                break;
            case ChannelPKCoreImpl.REQ_SEARCH_FRIEND:
                searchFriend((String) body.get("name"));
                break;
            case ChannelPKCoreImpl.REQ_GET_FRIEND_CONFIG: {
                Map<String, Object> rsp = new HashMap<>();
                rsp.put("totalCount", mFriends.size());
                rsp.put("isOpenFripk", mOpenFripk);
                rsp.put("result", 0);
                rsp.put("extendInfo", new HashMap<>(mConfig));
                answer(name, rsp);
                break;
            }
            case ChannelPKCoreImpl.REQ_FRI_PK_SWITCH: {
                int type = intOf(body, "type");
                if (mSwitchResult == 0) {
                    mOpenFripk = type;
                }
                Map<String, Object> rsp = new HashMap<>();
                rsp.put("type", type);
                rsp.put("result", mSwitchResult);
                rsp.put("errDesc", mSwitchResult == 0 ? "" : "设置失败");
                rsp.put("extendInfo", new HashMap<String, String>());
                answer(name, rsp);
                break;
            }
            case ChannelPKCoreImpl.REQ_STOP_PK:
                stopPk(intOf(body, "type"));
                break;
            case ChannelPKCoreImpl.REQ_MVP_SEAT:
                answer(name, seatBody());
                break;
            case ChannelPKCoreImpl.REQ_MVP_RANK_LIST: {
                Map<String, Object> rsp = new HashMap<>();
                rsp.put("leftList", new ArrayList<>(mRankLeft));
                rsp.put("rightList", new ArrayList<>(mRankRight));
                rsp.put("pkTmvp", mPkTmvp);
                rsp.put("pkWmvp", mPkWmvp);
                answer(name, rsp);
                break;
            }
            case ChannelPKCoreImpl.REQ_MVP_PUNISH_TYPE: {
                Map<String, Object> rsp = new HashMap<>();
                rsp.put("result", mPunishResult);
                answer(name, rsp);
                break;
            }
            case ChannelPKCoreImpl.REQ_REVENGE_INVITE:
                revengeAnswer(name, 1, 2);
                break;
            case ChannelPKCoreImpl.REQ_REVENGE_CONFIRM:
                revengeAnswer(name, 3, intOf(body, "op") == 1 ? 8 : 6);
                break;
            case GiftPkCoreImpl.REQ_CREATE: {
                Map<String, Object> rsp = new HashMap<>();
                rsp.put("result", mGiftPkOn ? 1 : 0);
                mGiftPkOn = true;
                HostState.pkActExists = true;
                answer(name, rsp);
                break;
            }
            case GiftPkCoreImpl.REQ_STOP: {
                mGiftPkOn = false;
                HostState.pkActExists = false;
                Map<String, Object> rsp = new HashMap<>();
                rsp.put("result", 0);
                answer(name, rsp);
                break;
            }
            default:
                MLog.error(TAG, "unknown request " + name);
                break;
        }
    }

    // ---------------- the other side, driven by a try or test ----------------

    /** a random match (or the 复仇 agreed on) found the other anchor: type 4 */
    public void matchFound(long uid, String nick, long topSid, long subSid) {
        boolean revenge = mInfo.challengeNotify == 4 || mInfo.challengeNotify == 8;
        startPk(uid, nick, topSid, subSid, revenge ? 2 : 0);
        push();
    }

    public void invitedAnchorAnswers(boolean accept) {
        invitedAnchorAnswers(accept, 1, "对方拒绝了你的邀请");
    }

    /** the anchor we invite accepts (type 4) or refuses with result (1/2/3) and errDesc */
    public void invitedAnchorAnswers(boolean accept, int result, String errDesc) {
        if (mInfo.state != 1 || mInfo.type != 2) {
            MLog.error(TAG, "invitedAnchorAnswers: no invitation");
            return;
        }
        if (accept) {
            long[] channel = channelOf(mInfo.iv_uid);
            startPk(mInfo.iv_uid, mInfo.iv_name, channel[0], channel[1], 1);
            push();
        } else {
            reset();
            deliver(ChannelPKCoreImpl.NOTIFY_PK, infoBody(failed(result, errDesc)));
        }
    }

    /** another anchor invites us: type 3 */
    public void beInvited(long uid, String name, String headUrl, int seconds) {
        if (inPk()) {
            MLog.error(TAG, "beInvited: in a PK");
            return;
        }
        ourSide();
        mInfo.state = 1;
        mInfo.type = 3;
        mInfo.pk_type = 1;
        mInfo.iv_uid = uid;
        mInfo.iv_name = name;
        mInfo.iv_head_url = headUrl;
        mInviteEnd = SystemClock.uptimeMillis() + seconds * 1000L;
        push();
    }

    public void going() {
        phase(5, mPkSec);
    }

    public void punishment() {
        phase(6, mPunishSec);
    }

    public void end() {
        finish();
        push();
    }

    public void setScores(int lnum, int rnum) {
        mInfo.lnum = lnum;
        mInfo.rnum = rnum;
        if (inPk()) {
            push();
        }
    }

    /** sent with the next push (e.g. punishment()) */
    public void setEffectType(int effectType, int effectTypeV2) {
        mInfo.effectType = effectType;
        mInfo.effectTypeV2 = effectTypeV2;
    }

    /** our 段位 after the PK, sent with the next push */
    public void setRank(int division, int phase, int starNum, long growthValue) {
        mInfo.lDivision = division;
        mInfo.lPhase = phase;
        mInfo.lStarNum = starNum;
        mInfo.lgrowthValue = growthValue;
    }

    /** see ChannelPkNotifyInfo.challengeNotify; pushed */
    public void setChallengeNotify(int challengeNotify) {
        mInfo.challengeNotify = challengeNotify;
        push();
    }

    /** a 复仇 challenge (challengeNotify 1 or 3) with its odds; pushed */
    public void setChallengeNotify(int challengeNotify, int netWinPercent, long avgMinTicket) {
        mInfo.netWinPercent = netWinPercent;
        mInfo.avgMinTicket = avgMinTicket;
        setChallengeNotify(challengeNotify);
    }

    public void pushPunishTools(List<PkMvpToolItem> tools, int cd) {
        Map<String, Object> body = new HashMap<>();
        body.put("tools", new ArrayList<>(tools));
        body.put("cd", cd);
        deliver(ChannelPKCoreImpl.NOTIFY_MVP_PUNISH_TOOLS, body);
    }

    /** the answer to reqPkMvpPunishType (3 = the anchor's device can't show it) */
    public void setPunishResult(int result) {
        mPunishResult = result;
    }

    /** the MVP seats (pkWin "0"/"1"/"2", ace 0/1/2), pushed */
    public void setMvpSeats(List<PkMvpSeatRankItem> left, List<PkMvpSeatRankItem> right, String pkWin, int ace) {
        mSeatLeft.clear();
        mSeatLeft.addAll(left);
        mSeatRight.clear();
        mSeatRight.addAll(right);
        mPkWin = pkWin;
        mAce = ace;
        deliver(ChannelPKCoreImpl.NOTIFY_MVP_SEAT, seatBody());
    }

    public void setMvpRankList(List<PkMvpRankListItem> left, List<PkMvpRankListItem> right, long pkTmvp, long pkWmvp) {
        mRankLeft.clear();
        mRankLeft.addAll(left);
        mRankRight.clear();
        mRankRight.addAll(right);
        mPkTmvp = pkTmvp;
        mPkWmvp = pkWmvp;
    }

    public void addFriend(InviteFriendInfo friend, long topSid, long subSid) {
        mFriends.add(friend);
        mFriendChannels.put(friend.uid, new long[]{topSid, subSid});
    }

    /** the extendInfo of the get-friend-config answer (ChannelPkAnchorConfig keys) */
    public void setAnchorConfig(Map<String, String> config) {
        mConfig = new HashMap<>(config);
    }

    public void setStopLimits(int leftTimes, long forbidSec) {
        mStopLeft = leftTimes;
        mForbidSec = forbidSec;
    }

    public void setSwitchResult(int result) {
        mSwitchResult = result;
    }

    public void setDurations(int readySec, int pkSec, int punishSec) {
        mReadySec = readySec;
        mPkSec = pkSec;
        mPunishSec = punishSec;
    }

    /** the live state, for fields no method sets (broadcastCont, lEffect, lMobCoolPKUrl, lnick ...); then push() */
    public ChannelPkNotifyInfo info() {
        return mInfo;
    }

    public void push() {
        deliver(ChannelPKCoreImpl.NOTIFY_PK, infoBody(snapshot()));
    }

    public boolean isOpenFripk() {
        return mOpenFripk == 1;
    }

    public boolean isGiftPkOn() {
        return mGiftPkOn;
    }

    /** the names of the requests received, in order */
    public List<String> requests() {
        return mRequests;
    }

    /** the body of the last request with that name, or null */
    public Map<String, Object> lastRequest(String name) {
        return mLastBodies.get(name);
    }

    // ---------------- state ----------------

    private boolean inPk() {
        return mInfo.state == 1 && mInfo.type >= 4;
    }

    private boolean canStart(String name) {
        if (inPk()) {
            answerInfo(name, failed(255, "正在欢乐斗中"));
            return false;
        }
        long wait = mForbidUntil - SystemClock.uptimeMillis();
        if (wait > 0) {
            answerInfo(name, failed(255, "提前结束后需" + ((wait + 999) / 1000) + "秒后才能开启哦"));
            return false;
        }
        return true;
    }

    private void ourSide() {
        mInfo.luid = HostState.anchor ? HostState.uid : HostState.topMicUid;
        mInfo.ltopcid = HostState.topSid;
        mInfo.lsubcid = HostState.subSid;
    }

    private void invite(long uid) {
        if (!canStart(ChannelPKCoreImpl.REQ_INVITE)) {
            return;
        }
        InviteFriendInfo friend = null;
        for (InviteFriendInfo f : mFriends) {
            if (f.uid == uid) {
                friend = f;
            }
        }
        if (friend == null) {
            answerInfo(ChannelPKCoreImpl.REQ_INVITE, failed(255, "好友不存在"));
        } else if (friend.status == 1) {
            answerInfo(ChannelPKCoreImpl.REQ_INVITE, failed(1, "对方正在互动中"));
        } else if (friend.status == 2) {
            answerInfo(ChannelPKCoreImpl.REQ_INVITE, failed(2, "对方未开播"));
        } else if (friend.status == 3) {
            answerInfo(ChannelPKCoreImpl.REQ_INVITE, failed(3, "对方已屏蔽邀请"));
        } else {
            ourSide();
            mInfo.state = 1;
            mInfo.type = 2;
            mInfo.pk_type = 1;
            mInfo.iv_uid = friend.uid;
            mInfo.iv_name = friend.name;
            mInfo.iv_head_url = friend.pic;
            mInviteEnd = SystemClock.uptimeMillis() + INVITE_SEC * 1000L;
            answerInfo(ChannelPKCoreImpl.REQ_INVITE, snapshot());
        }
    }

    private void startPk(long uid, String nick, long topSid, long subSid, int pkType) {
        ourSide();
        mInfo.state = 1;
        mInfo.type = 4;
        mInfo.pk_type = pkType;
        mInfo.simpleVer = mInfo.simpleVer == 1 && pkType == 0 ? 1 : 0;
        mInfo.ruid = uid;
        mInfo.rnick = nick;
        mInfo.rtopcid = topSid;
        mInfo.rsubcid = subSid;
        mInfo.rstatus = 1;
        mInfo.lstatus = 1;
        mInfo.lnum = 0;
        mInfo.rnum = 0;
        mInfo.effectType = 0;
        mInfo.effectTypeV2 = 0;
        mInfo.pkDuration = mPkSec;
        mInfo.pnDuration = mPunishSec;
        clearInvitation();
        mPhaseEnd = SystemClock.uptimeMillis() + mReadySec * 1000L;
    }

    private void phase(int type, int seconds) {
        if (mInfo.state != 1 || mInfo.type < 4) {
            MLog.error(TAG, "phase " + type + ": no PK");
            return;
        }
        mInfo.type = type;
        mPhaseEnd = SystemClock.uptimeMillis() + seconds * 1000L;
        push();
    }

    /** the PK is over; a 复仇 agreed on for the next match is kept */
    private void finish() {
        boolean nextRevenge = mInfo.pk_type != 2 && (mInfo.challengeNotify == 4 || mInfo.challengeNotify == 8);
        if (!nextRevenge) {
            mInfo.challengeNotify = 0;
        }
        mInfo.state = 0;
        mInfo.type = 0;
        clearInvitation();
    }

    private void reset() {
        mInfo.state = 0;
        mInfo.type = 0;
        mInfo.simpleVer = 0;
        clearInvitation();
    }

    private void clearInvitation() {
        mInfo.iv_uid = 0;
        mInfo.iv_name = "";
        mInfo.iv_head_url = "";
        mInviteEnd = 0;
    }

    private void stopPk(int type) {
        Map<String, Object> rsp = new HashMap<>();
        rsp.put("type", type);
        rsp.put("lefttimes", mStopLeft);
        rsp.put("forbidsec", mForbidSec);
        rsp.put("extendInfo", new HashMap<String, String>());
        if (!inPk()) {
            rsp.put("result", 1);
            answer(ChannelPKCoreImpl.REQ_STOP_PK, rsp);
        } else if (type == 0) {
            rsp.put("result", 0);
            answer(ChannelPKCoreImpl.REQ_STOP_PK, rsp);
        } else if (mStopLeft <= 0) {
            rsp.put("result", 4);
            answer(ChannelPKCoreImpl.REQ_STOP_PK, rsp);
        } else {
            mStopLeft--;
            mForbidUntil = SystemClock.uptimeMillis() + mForbidSec * 1000L;
            finish();
            rsp.put("lefttimes", mStopLeft);
            rsp.put("result", 0);
            answer(ChannelPKCoreImpl.REQ_STOP_PK, rsp);
            push();
        }
    }

    private void friendList(int page, int pageSize) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * pageSize);
        int to = Math.min(mFriends.size(), from + Math.max(pageSize, 0));
        List<InviteFriendInfo> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            list.add(copy(mFriends.get(i)));
        }
        Map<String, Object> rsp = new HashMap<>();
        rsp.put("page", page);
        rsp.put("list", list);
        rsp.put("isEnd", to >= mFriends.size() ? 1 : 0);
        rsp.put("totalCount", mFriends.size());
        answer(ChannelPKCoreImpl.REQ_FRIEND_LIST, rsp);
    }

    private void searchFriend(String name) {
        List<InviteFriendInfo> list = new ArrayList<>();
        for (InviteFriendInfo f : mFriends) {
            if (name != null && !name.isEmpty() && f.name != null && f.name.contains(name)) {
                list.add(copy(f));
            }
        }
        Map<String, Object> rsp = new HashMap<>();
        rsp.put("list", list);
        answer(ChannelPKCoreImpl.REQ_SEARCH_FRIEND, rsp);
    }

    /** before: 1 (invite) / 3 (confirm) is the challengeNotify the request needs */
    private void revengeAnswer(String name, int before, int after) {
        Map<String, Object> rsp = new HashMap<>();
        if (mInfo.challengeNotify == before) {
            mInfo.challengeNotify = after;
            rsp.put("result", 0);
        } else {
            rsp.put("result", 1);
        }
        rsp.put("challengeNotify", mInfo.challengeNotify);
        answer(name, rsp);
    }

    private Map<String, Object> seatBody() {
        Map<String, Object> body = new HashMap<>();
        body.put("leftList", new ArrayList<>(mSeatLeft));
        body.put("rightList", new ArrayList<>(mSeatRight));
        body.put("pkWin", mPkWin);
        body.put("ace", mAce);
        return body;
    }

    private ChannelPkNotifyInfo snapshot() {
        ChannelPkNotifyInfo info = mInfo.clone();
        long now = SystemClock.uptimeMillis();
        info.ltime = inPk() ? (int) Math.max(0, (mPhaseEnd - now + 999) / 1000) : 0;
        info.iv_left_sec = mInfo.state == 1 && (mInfo.type == 2 || mInfo.type == 3)
                ? (int) Math.max(0, (mInviteEnd - now + 999) / 1000) : 0;
        return info;
    }

    private ChannelPkNotifyInfo failed(int result, String errDesc) {
        ChannelPkNotifyInfo info = snapshot();
        info.result = result;
        info.errDesc = errDesc;
        return info;
    }

    private long[] channelOf(long uid) {
        long[] channel = mFriendChannels.get(uid);
        return channel != null ? channel : new long[]{0, 0};
    }

    private static InviteFriendInfo copy(InviteFriendInfo f) {
        InviteFriendInfo info = new InviteFriendInfo();
        info.uid = f.uid;
        info.name = f.name;
        info.pic = f.pic;
        info.status = f.status;
        info.division = f.division;
        info.phase = f.phase;
        info.starNum = f.starNum;
        info.specialStyle = f.specialStyle;
        return info;
    }

    private void answerInfo(String name, ChannelPkNotifyInfo info) {
        answer(name, infoBody(info));
    }

    private static Map<String, Object> infoBody(ChannelPkNotifyInfo info) {
        Map<String, Object> body = new HashMap<>();
        body.put("info", info);
        return body;
    }

    private void answer(String name, Map<String, Object> body) {
        deliver(name + ChannelPKCoreImpl.RSP, body);
    }

    private void deliver(String name, Map<String, Object> body) {
        MLog.info(TAG, "deliver " + name + " " + body);
        ServiceChannel.deliver(name, body);
    }

    private static int intOf(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static long longOf(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
