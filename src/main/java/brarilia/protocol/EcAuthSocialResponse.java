/*
 * Parses a social sign-in reply into a token and a USER, and rebuilds the same two keys in toJson;
 * the nested object is handled by USER itself.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSocialResponse implements Serializable {

    // 令牌
    public String token;

    // 用户
    public USER user;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONObject jsonStruct;
        JSONArray jsonArray = new JSONArray();
        // The token is taken through Utils.getString.
        token = Utils.getString(json,"token");

        // A fresh USER is stored whether or not "user" is present; when it is missing,
        // USER.fromJson receives null.
        jsonStruct = json.optJSONObject("user");
        USER user = new USER();
        user.fromJson(jsonStruct);
        this.user = user;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonStruct;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        json.put("token", token);
        // "user" is left out of the output when the field is null.
        if (this.user != null) {
            jsonStruct = this.user.toJson();
            json.put("user", jsonStruct);
        }
        return json;
    }
}
