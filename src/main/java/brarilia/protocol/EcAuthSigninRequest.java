/*
 * Holds sign-in credentials, a username and a password, moved to and from JSON under the same key
 * names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSigninRequest implements Serializable {

    // 用户
    public String username;

    // 密码
    public String password;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // Missing keys read as empty strings; a null argument returns with both fields unchanged.
        username = json.optString("username");
        password = json.optString("password");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // A null username or password is left out of the output by put.
        json.put("username", username);
        json.put("password", password);
        return json;
    }
}
