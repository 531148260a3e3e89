package com.yy.mobile.channelpk.coremodule.model;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢乐斗的状态, as the PK service sends it. "l" is the side of this live room's anchor, "r" the other side.
 */
public class ChannelPkNotifyInfo implements Cloneable {

    /** 0 无PK, 1 进行中 */
    public int state;
    /** state 1: 1 随机匹配中, 2 邀请好友中, 3 被邀请中, 4 开始(准备), 5 PK中, 6 惩罚 */
    public int type;
    /** 0 ok, 1/2/3 邀请失败(errDesc), 255 请求失败(errDesc) */
    public int result;
    public String errDesc = "";
    /** 1 = 快速匹配 (no search dialog) */
    public int simpleVer;

    /** seconds left in the current phase; the phases' lengths */
    public int ltime;
    public int pkDuration;
    public int pnDuration;

    public long rtopcid;
    public long rsubcid;
    public long ltopcid;
    public long lsubcid;
    /** 1 = the channel is live and can be linked */
    public int rstatus;
    public int lstatus;

    public long ruid;
    public long luid;
    public String rnick = "";
    public String lnick = "";

    /** the invitation (type 2: whom we invite, type 3: who invites us) */
    public long iv_uid;
    public String iv_name = "";
    public String iv_head_url = "";
    public int iv_left_sec;

    public int lnum;
    public int rnum;
    /** 0 none, 1/2 progress effects */
    public int lEffect;
    public int rEffect;
    public String lMobCoolPKUrl = "";
    public String rMobCoolPKUrl = "";

    public String broadcastCont = "";
    public int broadcastPri;
    public int broadcastShowSec;

    /**
     * 复仇 on the left side: 0 none, 1 可发起复仇, 2 已发起复仇等待回应, 3 被发起复仇, 4 对方接受了复仇(下一场复仇, 我方进攻),
     * 5 复仇被拒绝, 6 已拒绝对方的复仇, 8 已接受对方的复仇(下一场复仇, 我方守卫)
     */
    public int challengeNotify;
    /** 复仇: our side's win percent and the average minimum tickets */
    public int netWinPercent;
    public long avgMinTicket;
    /** 段位 result v1 (1-9), v2 (1-6) and 复仇 result (7-10) */
    public int effectType;
    public int effectTypeV2;
    public int lDivision;
    public int lPhase;
    public int lStarNum;
    /** 0 乱斗(随机), 1 好友, 2 复仇 */
    public int pk_type;
    public long lgrowthValue;

    /** MVP seats: left is ours */
    public List<PkMvpSeatRankItem> leftList = new ArrayList<>();
    public List<PkMvpSeatRankItem> rightList = new ArrayList<>();
    /** "0" none, "1" left wins, "2" right wins */
    public String pkWin = "0";
    /** -1/0 none, 1 left aced, 2 right aced */
    public int ace = -1;

    @Override
    public ChannelPkNotifyInfo clone() {
        ChannelPkNotifyInfo info;
        try {
            info = (ChannelPkNotifyInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        info.leftList = new ArrayList<>(leftList);
        info.rightList = new ArrayList<>(rightList);
        return info;
    }

    @Override
    public String toString() {
        return "ChannelPkNotifyInfo{state=" + state + ", type=" + type + ", result=" + result + ", errDesc=" + errDesc
                + ", simpleVer=" + simpleVer + ", ltime=" + ltime + ", pkDuration=" + pkDuration + ", pnDuration=" + pnDuration
                + ", luid=" + luid + ", lnick=" + lnick + ", ltopcid=" + ltopcid + ", lsubcid=" + lsubcid + ", lstatus=" + lstatus
                + ", ruid=" + ruid + ", rnick=" + rnick + ", rtopcid=" + rtopcid + ", rsubcid=" + rsubcid + ", rstatus=" + rstatus
                + ", iv_uid=" + iv_uid + ", iv_name=" + iv_name + ", iv_left_sec=" + iv_left_sec
                + ", lnum=" + lnum + ", rnum=" + rnum + ", lEffect=" + lEffect + ", rEffect=" + rEffect
                + ", broadcastCont=" + broadcastCont + ", broadcastPri=" + broadcastPri + ", broadcastShowSec=" + broadcastShowSec
                + ", challengeNotify=" + challengeNotify + ", effectType=" + effectType + ", effectTypeV2=" + effectTypeV2
                + ", lDivision=" + lDivision + ", lPhase=" + lPhase + ", lStarNum=" + lStarNum + ", pk_type=" + pk_type
                + ", lgrowthValue=" + lgrowthValue + ", seats=" + leftList.size() + "/" + rightList.size()
                + ", pkWin=" + pkWin + ", ace=" + ace + "}";
    }
}
