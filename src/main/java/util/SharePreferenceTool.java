/*
 * Writes one value under a key into the private "share_data" preferences, picking the editor
 * method from the value's runtime type and removing the key when the value is null.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores single values in the app's "share_data" preferences, each by the type it has.
 */
public class SharePreferenceTool {

    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, Double or String included, is stored through toString, so it can
            // only be read back with getString.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
