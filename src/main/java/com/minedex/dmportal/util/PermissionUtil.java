/*
 * Requests from the user only those permissions in a given array that the activity does not
 * already hold. The answer arrives in the activity's permission result callback with request code
 * 1.
 */
package com.minedex.dmportal.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类（⬇请求和授权）
 */
public class PermissionUtil {
    /**
     * A static list shared across calls. It is cleared at the start of each check, so it holds
     * only the latest missing permissions.
     */
    static List<String> mPermissionList = new ArrayList<>();
    private static final int PERMISSION_REQUEST = 1;

    public static void checkPermission(Activity context, String[] permissionArray) {
        mPermissionList.clear();
        for (int i = 0; i < permissionArray.length; i++) {
            //根据传进来的权限数组依次检查是否已经授予
            if (ContextCompat.checkSelfPermission(context, permissionArray[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                //添加进集合
                mPermissionList.add(permissionArray[i]);
            }
        }
        //不为空就请求权限
        if (!mPermissionList.isEmpty()) {// 未授予的权限为空，表示都授予了
            // Skipped when every permission is already granted, so no dialog appears in that case.
            ActivityCompat.requestPermissions(context, mPermissionList.toArray
                    (new String[mPermissionList.size()]), PERMISSION_REQUEST);
        }
    }
}
