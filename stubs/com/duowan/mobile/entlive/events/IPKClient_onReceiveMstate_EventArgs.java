// Stand-in for the host's event: the PK scene gift config (state) arrived, with its app data.
package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.pk.PkScenenConfig;

public class IPKClient_onReceiveMstate_EventArgs {
    private final PkScenenConfig mConfig;
    private final String mAppdata;

    public IPKClient_onReceiveMstate_EventArgs(PkScenenConfig config, String appdata) {
        mConfig = config;
        mAppdata = appdata;
    }

    public PkScenenConfig getConfig() {
        return mConfig;
    }

    public String getAppdata() {
        return mAppdata;
    }
}
