// Stand-in for the host app's domain manager: the web host of the app's pages.
package com.yymobile.core.domain;

public final class DomainManager {

    private DomainManager() {
    }

    public static String getWebYYCom() {
        return "web.yy.example";
    }
}
