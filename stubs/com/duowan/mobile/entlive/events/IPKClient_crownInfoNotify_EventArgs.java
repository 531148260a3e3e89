// Stand-in for the host's event: the crown (PK gift) counts changed.
package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.pk.PkCrownInfo;

public class IPKClient_crownInfoNotify_EventArgs {
    private final PkCrownInfo mInfo;

    public IPKClient_crownInfoNotify_EventArgs(PkCrownInfo info) {
        mInfo = info;
    }

    public PkCrownInfo getInfo() {
        return mInfo;
    }
}
