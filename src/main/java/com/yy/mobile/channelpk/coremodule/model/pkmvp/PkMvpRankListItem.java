/*
 * An immutable row of a PK MVP ranking. The constructor sets the user id, rank, avatar URL,
 * nickname and score once, and the getters only read them back.
 */
package com.yy.mobile.channelpk.coremodule.model.pkmvp;

public class PkMvpRankListItem {

    private final long mUid;
    private final int mRank;
    private final String mHeadUrl;
    private final String mNick;
    private final long mScore;

    public PkMvpRankListItem(long uid, int rank, String headUrl, String nick, long score) {
        mUid = uid;
        mRank = rank;
        mHeadUrl = headUrl;
        mNick = nick;
        mScore = score;
    }

    public long getUid() {
        return mUid;
    }

    public int getRank() {
        return mRank;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public String getNick() {
        return mNick;
    }

    public long getScore() {
        return mScore;
    }

    /**
     * The avatar URL is left out of the log text, so only the id, rank, nickname and score are
     * printed.
     */
    @Override
    public String toString() {
        return "PkMvpRankListItem{uid=" + mUid + ", rank=" + mRank + ", nick=" + mNick + ", score=" + mScore + "}";
    }
}
