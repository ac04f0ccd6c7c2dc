/*
 * Holds signup input for a phone account: mobile number, verification code, invite code and
 * password as strings, plus an integer gender. Each field maps to a JSON key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileSignupRequest implements Serializable {

    // 手机
    public String mobile;

    // 验证码
    public String code;

    // 邀请码
    public String invite_code;

    // 密码
    public String password;

    // 性别
    public int gender;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // Missing string keys become empty strings, and a missing or non-numeric gender becomes 0.
        // A null argument leaves every field unchanged.
        mobile = json.optString("mobile");
        code = json.optString("code");
        invite_code = json.optString("invite_code");
        password = json.optString("password");
        gender = json.optInt("gender");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // put removes keys for null strings, so only gender is certain to be present in the
        // result.
        json.put("mobile", mobile);
        json.put("code", code);
        json.put("invite_code", invite_code);
        json.put("password", password);
        json.put("gender", gender);
        return json;
    }
}
