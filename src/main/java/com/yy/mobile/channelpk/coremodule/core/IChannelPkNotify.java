/*
 * Callbacks that ChannelPKCoreImpl uses to report responses, pushes and timeouts to registered
 * listeners. Each method ending in Error is called only when the matching request gets no reply
 * within the timeout.
 */
package com.yy.mobile.channelpk.coremodule.core;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;

import java.util.List;
import java.util.Map;

public interface IChannelPkNotify {

    /** pk信息改变(请求的回应或推送) */
    void onChannelPKNotify();

    void onChannelPKFriendRsp();

    void onChannelPKSearchFriendRsp(boolean isEmpty);

    void onChannelPKAttentionRsp();

    void onQuitmatchFail();

    void onMatchError();

    void onChannelPKFriendError();

    /**
     * Receives the stop-PK response. Numbers absent from it arrive as 0, and extendInfo is never
     * null.
     */
    void onPCrossPKstopPkRsp(int mType, int result, int mLefttimes, long forbidsec, Map<String, String> extendInfo);

    void onPCrossPKstopPkRspError();

    void onPCrossPKFriPKSwitchRsp(int mType, int result, String errDesc, Map<String, String> extendInfo);

    void onPCrossPKFriPKSwitchRspError();

    void onPCrossPKGetFriendConfigRsp(int totalCount, int isOpenFripk, int result, Map<String, String> extendInfo);

    void onPCrossPKGetFriendConfigRspError();

    void onPkMvpPunishToolsNotify(List<PkMvpToolItem> tools, int cd);

    void onPkMvpPunishRsp(int result);
}
