/*
 * A mutable page of loaded friends or search results, together with an end flag and a total count.
 */
package com.yy.mobile.channelpk.coremodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 已加载的好友列表(或搜索结果)
 */
public class InviteFriendList {

    public final List<InviteFriendInfo> inviteList = new ArrayList<>();
    /** 1没有更多 */
    public int isEnd;
    public int totalCount;
}
