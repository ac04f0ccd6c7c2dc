/*
 * Holds a phone-based reset: the mobile number, the verification code and a password, each a
 * string under its own JSON key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileResetRequest implements Serializable {

    // 手机
    public String mobile;

    // 验证码
    public String code;

    // 密码
    public String password;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // Absent keys become empty strings; a null argument leaves earlier values in place.
        mobile = json.optString("mobile");
        code = json.optString("code");
        password = json.optString("password");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // Any field that is still null is left out of the output, because put removes keys with
        // null values.
        json.put("mobile", mobile);
        json.put("code", code);
        json.put("password", password);
        return json;
    }
}
