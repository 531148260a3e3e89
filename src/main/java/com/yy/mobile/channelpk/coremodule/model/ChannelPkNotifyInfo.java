/*
 * Mutable snapshot of one channel PK, whose public fields are read and written directly.
 * ChannelPKCoreImpl replaces the whole instance on each info message but carries the seat lists,
 * pkWin and ace over from the previous one. String fields start empty and the lists start as empty
 * ArrayLists, so a fresh object can be read without null checks. clone returns a copy whose seat
 * lists can change independently of the original.
 */
package com.yy.mobile.channelpk.coremodule.model;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢乐斗状态，l为本直播间主播一方，r为对方
 */
public class ChannelPkNotifyInfo implements Cloneable {

    /** 0无pk 1进行中 */
    public int state;
    /** 进行中时: 1随机匹配中 2邀请好友中 3被邀请中 4开始(准备) 5pk中 6惩罚 */
    public int type;
    /** 0成功 1/2/3邀请失败 255请求失败，原因见errDesc */
    public int result;
    public String errDesc = "";
    /** 1快速匹配(不弹搜索框) */
    public int simpleVer;

    /** 当前阶段剩余秒数，后两个为pk和惩罚时长 */
    public int ltime;
    public int pkDuration;
    public int pnDuration;

    public long rtopcid;
    public long rsubcid;
    public long ltopcid;
    public long lsubcid;
    /** 1可连麦 */
    public int rstatus;
    public int lstatus;

    public long ruid;
    public long luid;
    public String rnick = "";
    public String lnick = "";

    /** 邀请信息(type 2我方邀请的人 3邀请我方的人) */
    public long iv_uid;
    public String iv_name = "";
    public String iv_head_url = "";
    public int iv_left_sec;

    public int lnum;
    public int rnum;
    /** 0无 1/2进度条特效 */
    public int lEffect;
    public int rEffect;
    public String lMobCoolPKUrl = "";
    public String rMobCoolPKUrl = "";

    public String broadcastCont = "";
    public int broadcastPri;
    public int broadcastShowSec;

    /**
     * 我方复仇状态: 0无 1可发起复仇 2已发起复仇等待回应 3被发起复仇 4对方接受了复仇(下一场复仇，我方进攻)
     * 5复仇被拒绝 6已拒绝对方的复仇 8已接受对方的复仇(下一场复仇，我方守卫)
     */
    public int challengeNotify;
    /** 复仇：我方胜率，平均最低票数 */
    public int netWinPercent;
    public long avgMinTicket;
    /** 段位结果动画 v1(1-9) v2(1-6)，复仇结果(7-10) */
    public int effectType;
    public int effectTypeV2;
    public int lDivision;
    public int lPhase;
    public int lStarNum;
    /** 0乱斗(随机) 1好友 2复仇 */
    public int pk_type;
    public long lgrowthValue;

    /** mvp座位，left为我方 */
    public List<PkMvpSeatRankItem> leftList = new ArrayList<>();
    /**
     * Seat messages clear and refill these lists in place. The pkWin below starts at "0" and ace
     * at -1, though a seat message that lacks ace sets it to 0.
     */
    public List<PkMvpSeatRankItem> rightList = new ArrayList<>();
    /** "0"无 "1"左方胜 "2"右方胜 */
    public String pkWin = "0";
    /** -1/0无 1左方ace 2右方ace */
    public int ace = -1;

    /**
     * Makes a field-by-field copy with Object.clone, then gives the copy new ArrayLists for the
     * two seat lists. The seat items themselves stay shared between the copies.
     */
    @Override
    public ChannelPkNotifyInfo clone() {
        ChannelPkNotifyInfo info;
        try {
            info = (ChannelPkNotifyInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable, so it is raised as an
            // error instead of being declared.
            throw new AssertionError(e);
        }
        info.leftList = new ArrayList<>(leftList);
        info.rightList = new ArrayList<>(rightList);
        return info;
    }

    @Override
    public String toString() {
        return "state=" + state + " type=" + type + " result=" + result + " pk_type=" + pk_type
                + " ltime=" + ltime + " luid=" + luid + " ruid=" + ruid + " challengeNotify=" + challengeNotify;
    }
}
