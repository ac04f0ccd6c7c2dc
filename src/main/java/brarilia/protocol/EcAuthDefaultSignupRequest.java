/*
 * Holds signup input: username, email, invite code and password as strings, plus an integer
 * gender. Each field maps to a JSON key of the same name in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthDefaultSignupRequest implements Serializable {

    // 用户名
    public String username;

    // 邮箱
    public String email;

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
        // After a non-null parse no string field is null, because absent keys become empty
        // strings. An absent or non-numeric gender becomes 0. A null argument skips every
        // assignment.
        username = json.optString("username");
        email = json.optString("email");
        invite_code = json.optString("invite_code");
        password = json.optString("password");
        gender = json.optInt("gender");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // put drops a key whose value is null, so the output can hold fewer than five keys;
        // gender, a primitive, is always written.
        json.put("username", username);
        json.put("email", email);
        json.put("invite_code", invite_code);
        json.put("password", password);
        json.put("gender", gender);
        return json;
    }
}
