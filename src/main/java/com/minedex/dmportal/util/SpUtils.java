/*
 * Typed read and write helpers over one private SharedPreferences file named "app". Each call
 * fetches the preferences from the given context. Each write commits synchronously. Reads without
 * a default fall back to an empty string, false or -1.
 */
package com.minedex.dmportal.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储文件
 */
public class SpUtils {

    /**
     * All keys from every caller share this single file, so key names must not collide.
     */
    private static final String spFileName = "app";

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        // A missing key reads as an empty string, indistinguishable from a stored empty string.
        return sp.getString(key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }


    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, value);
        // commit writes to disk on the calling thread before returning. Its success flag is
        // ignored.
        e.commit();
    }


    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    public static Boolean getBoolean(Context context, String key,
                                     Boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        // defValue is unboxed here, so passing null throws NullPointerException.
        return sp.getBoolean(key, defValue);
    }


    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // value is unboxed here, so passing null throws NullPointerException.
        e.putBoolean(key, value);
        e.commit();
    }


    public static int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        // A missing key reads as -1, so a stored -1 cannot be told apart from absence.
        return sp.getInt(key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }


    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(key, value);
        e.commit();
    }

    public static long getLong(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        // As with getInt, -1 stands for a missing key and also for a stored -1.
        return sp.getLong(key, -1);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }


    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // Synchronous commit, like the other writers here.
        e.putLong(key, value);
        e.commit();
    }


}
