// Stand-in for the host app's PK scene-gift (crown) core; HostCores.PkScenenGiftCore implements it.
package com.yy.mobile.liveapi.pk;

public interface IPkScenenGiftCore {

    PkCrownInfo getPkCrownInfo();

    PkScenenConfig getPkScenenConfig();
}
