package foundation.activeandroid.util;

/**
 * Warnings of the database layer, under one tag.
 */
public final class Log {

    private static final String TAG = "DataBase";

    private Log() {
    }

    public static int w(String msg) {
        return android.util.Log.w(TAG, String.valueOf(msg));
    }
}
