// Stand-in for the host's PK crown info: both sides' crown gift counts and the crown config.
package com.yy.mobile.liveapi.pk;

public class PkCrownInfo {
    public int lgnum;
    public int rgnum;
    public int mState;
    public int cfCEPNUM;
    public int cfCFNUM;
    public int frozenSec;
    public int crownEf;

    @Override
    public String toString() {
        return "PkCrownInfo{lgnum=" + lgnum + ", rgnum=" + rgnum + ", mState=" + mState
                + ", cfCEPNUM=" + cfCEPNUM + ", cfCFNUM=" + cfCFNUM + ", frozenSec=" + frozenSec
                + ", crownEf=" + crownEf + "}";
    }
}
