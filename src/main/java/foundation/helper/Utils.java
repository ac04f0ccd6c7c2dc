package foundation.helper;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Small helpers shared by the whole app: sizes, prices, JSON reading and simple text checks.
 */
public class Utils {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern URL = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue < 0 ? -0.5f : 0.5f));
    }

    /**
     * Price text with exactly two decimals, rounded half up: "12.5" gives "12.50", "3" gives
     * "3.00". Null, empty, "null" or text that is not a number gives "0.00".
     */
    public static String formatBalance(String balance) {
        if (balance == null) {
            return "0.00";
        }
        String text = balance.trim();
        if (text.length() == 0 || text.equals("null")) {
            return "0.00";
        }
        try {
            return new BigDecimal(text).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /**
     * Reads a value as text. A missing key, a JSON null or a null object give "" so that the
     * field can be compared and shown without a null check; numbers and booleans come back as
     * their text.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * Turns a request object into form fields: strings as they are, numbers and booleans as
     * their text, arrays and objects as their JSON text. Null values are left out.
     */
    public static Map transformJsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (json.isNull(key)) {
                continue;
            }
            Object value = json.opt(key);
            map.put(key, String.valueOf(value));
        }
        return map;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNum(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    /**
     * True for http and https addresses; app routes such as "deeplink://goto/index" are not URLs.
     */
    public static boolean isURL(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }
}
