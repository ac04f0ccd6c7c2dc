/*
 * Wraps the email of a reset request, read from and written to the "email" key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthDefaultResetRequest implements Serializable {

    // 邮箱
    public String email;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // A missing key gives an empty string, not null.
        email = json.optString("email");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // With a null email, put removes the key instead of writing a null value.
        json.put("email", email);
        return json;
    }
}
