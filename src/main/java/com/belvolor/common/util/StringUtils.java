package com.belvolor.common.util;

public class StringUtils {

    /**
     * True for null or text of only whitespace.
     */
    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0;
    }
}
