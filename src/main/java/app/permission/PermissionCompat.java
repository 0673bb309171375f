/*
 * Requests runtime permissions the same way on every platform version. From M up, it lets a
 * PermissionAware activity prepare and then asks the system. Below M, it posts a
 * PermissionRequestRunnable that reports the current grants to a PermissionCallback activity.
 */
package app.permission;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import android.support.v4.content.ContextCompat;

public class PermissionCompat extends ContextCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity instanceof PermissionAware) {
                ((PermissionAware) activity).prepareRequest(requestCode);
            }
            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof PermissionCallback) {
            // Posting runs the check on the main thread in a later loop pass, not inside this
            // call. Below M, an activity that is not a PermissionCallback gets no result at all.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PermissionRequestRunnable(permissions, activity, requestCode));
        }
    }

    public interface PermissionCallback {
        void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
