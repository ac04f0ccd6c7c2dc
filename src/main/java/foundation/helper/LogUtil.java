/*
 * Sends debug messages to logcat under one fixed tag; a null message prints as "null".
 */
package foundation.helper;

import android.util.Log;

/**
 * Debug output.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void output(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
