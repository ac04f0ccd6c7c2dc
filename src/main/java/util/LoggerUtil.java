package util;

import android.util.Log;

/**
 * Error-level log lines, with a default tag.
 */
public class LoggerUtil {

    private static final String TAG = "LoggerUtil";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
