/*
 * Pairs a code with a mobile number; fromJson and toJson map them onto the "code" and "mobile"
 * keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileSendRequest implements Serializable {

    // 验证码
    public String code;

    // 手机
    public String mobile;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // optString turns an absent key into an empty string, so neither field is null after a
        // non-null parse.
        code = json.optString("code");
        mobile = json.optString("mobile");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        json.put("code", code);
        // A null field is dropped from the output, not written as null.
        json.put("mobile", mobile);
        return json;
    }
}
