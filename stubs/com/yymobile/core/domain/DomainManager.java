// Stand-in for the host app's domain manager: the web host of the app's pages (system property telleren.webHost).
package com.yymobile.core.domain;

public final class DomainManager {

    private DomainManager() {
    }

    public static String getWebYYCom() {
        return System.getProperty("telleren.webHost", "web.yy.example");
    }
}
