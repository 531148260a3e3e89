package com.yy.mobile.channelpk.coremodule.core;

import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendList;

public interface IChannelPKCore {

    /** never null */
    ChannelPkNotifyInfo getChannelPkInfo();

    void setChannelPkNotify(IChannelPkNotify notify);

    void removeChannelPkNotify(IChannelPkNotify notify);

    ChannelPkAnchorConfig getRankAnchorConfig();

    InviteFriendList getInviteList();

    void reqChannelPKLoad();

    /** random match; quick match when ChannelpkController's isSimpleVer is set */
    void reqChannelPKGo();

    void reqChannelPKInvite(long uid);

    void reqChannelPKAccept(long ivUid);

    void reqChannelPKRefuse(long ivUid);

    void reqChannelPKQuit();

    /** page starts at 1; page 1 replaces the list */
    void reqChannelFriendReq(int page, int pageSize);

    void reqPkSearchFriend(String name);

    void reqCrossPKGetFriendConfig(String notifyId);

    /** 1 open, 0 close */
    void reqCrossPKFriPKSwitch(int type);

    /** 0 asks (left count, forbid seconds), 1 stops */
    void reqCrossPKstopPk(int type);

    void reqPkMvpSeatInfo(long topSid, long subSid);

    void reqPkMvpRankList(long topSid, long subSid);

    void reqPkMvpPunishType(int type);

    void reqPkRevengeInvite(long ruid);

    /** op 1 accept, 2 refuse */
    void reqPkRevengeConfirmInvite(long ruid, int op);
}
