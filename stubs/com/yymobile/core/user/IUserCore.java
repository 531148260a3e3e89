// Stand-in for the host app's user core (user info cache); HostCores.UserCore implements it.
package com.yymobile.core.user;

public interface IUserCore {

    UserInfo getCacheUserInfoByUid(long uid);

    void requestDetailUserInfo(long uid, boolean force);
}
