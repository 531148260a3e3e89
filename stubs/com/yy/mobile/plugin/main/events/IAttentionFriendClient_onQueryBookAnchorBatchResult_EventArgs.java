// Stand-in for the host's event: the answer to a batch query of which anchors a user follows.
package com.yy.mobile.plugin.main.events;

import java.util.Map;

public class IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs {
    private final long mAnchorUid;
    private final Map<Long, Boolean> mFriendList;

    public IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs(long anchorUid, Map<Long, Boolean> friendList) {
        mAnchorUid = anchorUid;
        mFriendList = friendList;
    }

    public long getAnchorUid() {
        return mAnchorUid;
    }

    public Map<Long, Boolean> getFriendList() {
        return mFriendList;
    }
}
