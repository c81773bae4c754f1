/*
 * Runs a permission flow keyed by request code: callCheckPermissions asks only for permissions not
 * yet granted, and both it and the system result callback end in permissionsGranted or
 * permissionsDenied, which subclasses override and which do nothing by default.
 */
package com.pelnenor.yixueshi.ui.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that asks for runtime permissions and reports the answer per request code.
 */
public abstract class BasePermissionsActivity extends BaseActivity {

    /**
     * Reports at once when every permission is held, else asks for the missing ones.
     */
    protected void callCheckPermissions(int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        // For example, asking for camera and storage with camera already granted requests only
        // storage.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsGranted(requestCode);
        } else {
            // The answer arrives later in onRequestPermissionsResult with the same request code.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, which Android gives when the request is interrupted, counts as a
        // denial.
        if (grantResults.length == 0) {
            permissionsDenied(requestCode);
            return;
        }
        // A single refused permission denies the whole request, even if the others were granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsDenied(requestCode);
                return;
            }
        }
        permissionsGranted(requestCode);
    }

    /**
     * Uses a fixed message that points the user to the system permission settings.
     */
    protected void showMissingPermissionDialog() {
        showMissingPermissionDialog("缺少所需权限，请在设置-应用-权限中开启");
    }

    protected void permissionsGranted(int requestCode) {
    }

    protected void permissionsDenied(int requestCode) {
    }
}
