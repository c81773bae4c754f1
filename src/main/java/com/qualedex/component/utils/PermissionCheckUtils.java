/*
 * Checks and requests Android runtime permissions, choosing the check by device API level and the
 * app's target SDK. The varargs check passes only when each single check does, and each request
 * ends in ActivityCompat or a fragment's own requestPermissions.
 */
package com.qualedex.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;

/**
 * description: 权限检测
 */
public class PermissionCheckUtils {

    /**
     * 验证权限
     *
     * @return 是否具备权限
     */
    public static boolean checkPermission(Context context, String... permissions) {
        // Stops at the first missing permission; an empty array returns true.
        boolean bCheck = true;
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                bCheck = false;
                break;
            }
        }
        return bCheck;
    }

    /**
     * 验证权限
     *
     * @return 是否具备权限
     */
    public static boolean checkPermission(Context context, String permissionName) {
        // 版本判断。当手机系统不低于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT >= 23) {
            // If the package lookup fails this fallback stays below 23, so the PermissionChecker
            // branch is taken.
            int targetSdkVersion = 9;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // targetSdkVersion >= 23
            if (targetSdkVersion >= 23) {
                return context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
            } else {
                // For apps targeting below 23 on a 23+ device, PermissionChecker also reports a
                // permission revoked through app ops as not granted.
                return PermissionChecker.checkSelfPermission(context, permissionName) == PermissionChecker.PERMISSION_GRANTED;
            }
        } else {
            // Below API 23 the check goes through ActivityCompat, which reports the permission
            // state without a runtime prompt.
            return ActivityCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 申请权限
     *
     * @param requestCode 请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 申请权限
     *
     * @param requestCode 请求码
     */
    public static void requestPermissionsV4(Fragment fragment, String[] permissions, int requestCode) {
        // From M the fragment requests itself, so its onRequestPermissionsResult gets the result;
        // below M the request goes through the host activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            requestPermissions(fragment.getActivity(), permissions, requestCode);
        }
    }

    /**
     * 申请权限
     *
     * @param requestCode 请求码
     */
    public static void requestPermissions(android.app.Fragment fragment, String[] permissions, int requestCode) {
        // android.app.Fragment.requestPermissions exists only from API 23, so older devices
        // request through the host activity, whose callback then receives the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            requestPermissions(fragment.getActivity(), permissions, requestCode);
        }
    }
}
