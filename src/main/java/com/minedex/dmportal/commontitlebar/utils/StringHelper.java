/*
 * Tells whether a character sequence is null or has length zero, accepting null input without
 * throwing.
 */
package com.minedex.dmportal.commontitlebar.utils;

import android.support.annotation.Nullable;

public class StringHelper {

    public static boolean isNullOrEmpty(@Nullable CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
