// Stand-in for the host app's mobile-live core (is the logged-in user the anchor); HostCores.MobileLiveCore implements it.
package com.yymobile.core.mobilelive;

public interface IMobileLiveCore {

    boolean isLoginUserMobileLive();
}
