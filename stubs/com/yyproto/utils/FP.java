// Stand-in for the protocol SDK's FP helper (emptiness checks).
package com.yyproto.utils;

public class FP {

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
