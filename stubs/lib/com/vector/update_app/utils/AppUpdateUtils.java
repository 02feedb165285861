package com.vector.update_app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for update-app's helpers: the installed version.
 */
public class AppUpdateUtils {

    /** The versionName of the installed package, "" if it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
