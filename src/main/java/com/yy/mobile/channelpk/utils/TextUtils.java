/*
 * Null-safe truncation: null becomes an empty string, and longer text is cut and given an
 * ellipsis, so the result can be three characters longer than maxLen.
 */
package com.yy.mobile.channelpk.utils;

public class TextUtils {

    /**
     * 超过maxLen个字符时截断并加上"..."
     */
    public static String handleMaxText(String text, int maxLen) {
        if (text == null) {
            return "";
        }
        // For example, "abcdef" with a maxLen of 4 gives "abcd...". A negative maxLen turns
        // truncation off.
        if (maxLen >= 0 && text.length() > maxLen) {
            return text.substring(0, maxLen) + "...";
        }
        return text;
    }
}
