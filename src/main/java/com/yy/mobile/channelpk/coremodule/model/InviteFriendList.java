package com.yy.mobile.channelpk.coremodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends loaded so far (or the search result), as the friend list dialog shows them.
 */
public class InviteFriendList {

    public final List<InviteFriendInfo> inviteList = new ArrayList<>();
    /** 1 = no more pages */
    public int isEnd;
    public int totalCount;
}
