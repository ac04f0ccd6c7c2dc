/*
 * Holds a social sign-in request: an integer vendor plus access-token and open-id strings, each
 * under a key with the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSocialRequest implements Serializable {

    // 供应商
    public int vendor;

    // 授权码
    public String access_token;

    // 开放编号
    public String open_id;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // vendor falls back to 0 when absent or not numeric, and the two strings fall back to
        // empty strings. A null argument changes nothing.
        vendor = json.optInt("vendor");
        access_token = json.optString("access_token");
        open_id = json.optString("open_id");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // vendor is always written, while a null token or open id is removed by put.
        json.put("vendor", vendor);
        json.put("access_token", access_token);
        json.put("open_id", open_id);
        return json;
    }
}
