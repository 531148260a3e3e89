// Stand-in for the host's event: the answer to the PK gift (crown) info query.
package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.pk.PkCrownInfo;

public class IPKClient_pkGiftInfoRsp_EventArgs {
    private final PkCrownInfo mInfo;

    public IPKClient_pkGiftInfoRsp_EventArgs(PkCrownInfo info) {
        mInfo = info;
    }

    public PkCrownInfo getInfo() {
        return mInfo;
    }
}
