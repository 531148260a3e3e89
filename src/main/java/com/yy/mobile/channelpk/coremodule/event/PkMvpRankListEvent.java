/*
 * Rank-list result that ChannelPKCoreImpl posts. The constructor copies both lists into the
 * event's own ArrayLists, so a null list becomes empty and later changes to the caller's lists are
 * not reflected. pkTmvp and pkWmvp are stored as given, and the core passes 0 when they are
 * absent.
 */
package com.yy.mobile.channelpk.coremodule.event;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;

import java.util.ArrayList;
import java.util.List;

public class PkMvpRankListEvent {

    public List<PkMvpRankListItem> leftList = new ArrayList<>();
    public List<PkMvpRankListItem> rightList = new ArrayList<>();
    public long pkTmvp;
    public long pkWmvp;

    public PkMvpRankListEvent(List<PkMvpRankListItem> leftList, List<PkMvpRankListItem> rightList, long pkTmvp, long pkWmvp) {
        if (leftList != null) {
            this.leftList.addAll(leftList);
        }
        if (rightList != null) {
            this.rightList.addAll(rightList);
        }
        this.pkTmvp = pkTmvp;
        this.pkWmvp = pkWmvp;
    }

    @Override
    public String toString() {
        return "PkMvpRankListEvent{left=" + leftList.size() + ", right=" + rightList.size()
                + ", pkTmvp=" + pkTmvp + ", pkWmvp=" + pkWmvp + "}";
    }
}
