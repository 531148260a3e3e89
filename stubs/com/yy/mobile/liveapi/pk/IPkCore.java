// Stand-in for the host app's PK core (the live room's PK state); HostCores.PkCore implements it.
package com.yy.mobile.liveapi.pk;

public interface IPkCore {

    void setPkShowtatue(boolean show, String reason);

    void setPKStatue(boolean isPk);

    void setMvpMode(boolean isMvp);

    boolean isShowChatInput();

    boolean isLandScapeMode();
}
