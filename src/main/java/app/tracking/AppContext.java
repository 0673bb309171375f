/*
 * Holds a process-wide context in a static field, plus a null-or-empty string check.
 */
package app.tracking;

import android.content.Context;

public class AppContext {
    /**
     * The application context, set by FloatWindowManager.init.
     */
    public static Context context;

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
