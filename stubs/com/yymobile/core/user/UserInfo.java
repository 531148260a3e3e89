// Stand-in for the host's user info.
package com.yymobile.core.user;

public class UserInfo {
    public String nickName;
    public String iconUrl_100_100;
}
