/*
 * Flags for one seat in the MVP seat row, set through public fields. isFailed just returns
 * isFailse, and toString prints every field for logging.
 */
package com.yy.mobile.channelpk.coremodule.model.pkmvp;

public class PkMvpSeatRankItem {

    public boolean isOurTeam;
    public int rank;
    public boolean isFailse;
    public boolean isMvp;
    public boolean isFirstRank;
    public boolean isMySelf;

    public boolean isFailed() {
        return isFailse;
    }

    @Override
    public String toString() {
        return "PkMvpSeatRankItem{rank=" + rank + ", isOurTeam=" + isOurTeam + ", isFailse=" + isFailse
                + ", isMvp=" + isMvp + ", isFirstRank=" + isFirstRank + ", isMySelf=" + isMySelf + "}";
    }
}
