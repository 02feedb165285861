package com.vise.utils.assist;

/**
 * Stand-in for ViseUtils' StringUtil: the one check the app calls.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
