// Stand-in for the vivo SDK's log helper: it writes to android.util.Log.
package com.vivo.unionsdk.utils;

import android.util.Log;

public class g {
    public static void 始(String tag, String message) {
        Log.i(tag, message);
    }
}
