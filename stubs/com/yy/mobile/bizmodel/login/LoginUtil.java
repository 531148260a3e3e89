// Stand-in for the host app's login helper: the login state is HostState's.
package com.yy.mobile.bizmodel.login;

import com.yymobile.core.HostState;

public final class LoginUtil {

    private LoginUtil() {
    }

    public static long getUid() {
        return HostState.uid;
    }

    public static boolean isLogined() {
        return HostState.logined;
    }
}
