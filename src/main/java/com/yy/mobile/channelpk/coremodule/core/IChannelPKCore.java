/*
 * Contract for the channel PK core. Request methods return at once, and their outcome arrives
 * later through IChannelPkNotify callbacks or bus events. The getters expose objects that the core
 * keeps updating. A listener hears nothing until it is added with setChannelPkNotify.
 */
package com.yy.mobile.channelpk.coremodule.core;

import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendList;

public interface IChannelPKCore {

    /** 不为null */
    ChannelPkNotifyInfo getChannelPkInfo();

    /**
     * Adds a listener. In ChannelPKCoreImpl, null and repeated adds are ignored.
     */
    void setChannelPkNotify(IChannelPkNotify notify);

    void removeChannelPkNotify(IChannelPkNotify notify);

    ChannelPkAnchorConfig getRankAnchorConfig();

    InviteFriendList getInviteList();

    void reqChannelPKLoad();

    /** 随机匹配，isSimpleVer时为快速匹配 */
    void reqChannelPKGo();

    void reqChannelPKInvite(long uid);

    void reqChannelPKAccept(long ivUid);

    void reqChannelPKRefuse(long ivUid);

    void reqChannelPKQuit();

    /** page从1开始，第1页替换列表 */
    void reqChannelFriendReq(int page, int pageSize);

    void reqPkSearchFriend(String name);

    void reqCrossPKGetFriendConfig(String notifyId);

    /** 1打开 0关闭 */
    void reqCrossPKFriPKSwitch(int type);

    /** 0查询剩余次数和禁止时长 1结束pk */
    void reqCrossPKstopPk(int type);

    void reqPkMvpSeatInfo(long topSid, long subSid);

    void reqPkMvpRankList(long topSid, long subSid);

    void reqPkMvpPunishType(int type);

    void reqPkRevengeInvite(long ruid);

    /** op 1接受 2拒绝 */
    void reqPkRevengeConfirmInvite(long ruid, int op);
}
