/*
 * Answers a permission request without any dialog. run checks each requested permission against
 * this app's package and hands the results to the activity's onPermissionsResult.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

final class PermissionRequestRunnable implements Runnable {

    final String[] permissions;
    final Activity activity;
    final int requestCode;

    PermissionRequestRunnable(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // grantResults[i] holds PERMISSION_GRANTED or PERMISSION_DENIED for permissions[i], and an
        // empty array gives an empty result. The activity must implement PermissionCallback, or
        // the cast after the loop throws ClassCastException; PermissionCompat checks this before
        // posting.
        final int[] grantResults = new int[permissions.length];
        final PackageManager packageManager = activity.getPackageManager();
        final String packageName = activity.getPackageName();
        final int permissionCount = permissions.length;

        for (int i = 0; i < permissionCount; i++) {
            grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
        }

        ((PermissionCompat.PermissionCallback) activity).onPermissionsResult(requestCode, permissions, grantResults);
    }
}
