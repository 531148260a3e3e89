// Stand-in for the host's string helper.
package com.yy.mobile.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
