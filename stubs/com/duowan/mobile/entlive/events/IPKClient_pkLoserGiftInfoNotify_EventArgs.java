// Stand-in for the host's event: the loser's punishment gift (MVP tool) was chosen.
package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.pk.PkLoserGiftInfo;

public class IPKClient_pkLoserGiftInfoNotify_EventArgs {
    private final PkLoserGiftInfo mInfo;

    public IPKClient_pkLoserGiftInfoNotify_EventArgs(PkLoserGiftInfo info) {
        mInfo = info;
    }

    public PkLoserGiftInfo getInfo() {
        return mInfo;
    }
}
