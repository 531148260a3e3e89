// Stand-in for the host's FP helper (emptiness checks).
package com.yy.mobile.util;

public class FP {

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
