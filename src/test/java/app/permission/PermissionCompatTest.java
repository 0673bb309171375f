/*
 * Tests PermissionCompat against an activity that implements both its preparation interface and
 * its result interface. One test expects the request code to reach prepareRequest and the system
 * request alike. The other runs PermissionRequestRunnable directly and expects the current grant
 * state of each permission, in order, to be passed to onPermissionsResult.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionCompatTest {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Records what it is told so the tests can assert on it; the same activity type serves both
     * tests.
     */
    public static class CallerActivity extends Activity
            implements PermissionAware, PermissionCompat.PermissionCallback {
        int preparedCode;
        int resultCode;
        int[] grantResults;

        @Override
        public void prepareRequest(int requestCode) {
            preparedCode = requestCode;
        }

        @Override
        public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            resultCode = requestCode;
            this.grantResults = grantResults;
        }
    }

    @Test
    public void awareActivityIsToldTheCodeBeforeTheSystemIsAsked() {
        CallerActivity activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        PermissionCompat.requestPermissions(activity, PERMISSIONS, 7);
        assertEquals(7, activity.preparedCode);
        // Robolectric's shadow remembers the last system permission request, which shows that the
        // same code was passed through to it.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void belowMarshmallowTheCurrentGrantsAreReported() {
        CallerActivity activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        // Below 23 what the manifest declares is granted at install.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        new PermissionRequestRunnable(permissions, activity, 9).run();
        assertEquals(9, activity.resultCode);
        // READ_PHONE_STATE is expected granted and CAMERA denied, so the results follow the order
        // of the permissions array.
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED},
                activity.grantResults);
    }
}
