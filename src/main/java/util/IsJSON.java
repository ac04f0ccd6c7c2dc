/*
 * Decides JSON by choosing a parser from the first non-blank character and trying to parse; null,
 * other leading characters and parse errors give false.
 */
package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells whether a text is a JSON object or array.
 */
public class IsJSON {

    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        // Trimming lets surrounding whitespace pass, e.g. " [1,2] " is true.
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                new JSONObject(trimmed);
                return true;
            } else if (trimmed.startsWith("[")) {
                new JSONArray(trimmed);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        // Reached for text starting with neither bracket, including empty text.
        return false;
    }
}
