/*
 * Holds an integer vendor and a referer string for a web auth request, mapped onto the "vendor"
 * and "referer" keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthWebRequest implements Serializable {

    // 供应商
    public int vendor;

    // 来源地址
    public String referer;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // An absent vendor reads as 0 and an absent referer as an empty string.
        vendor = json.optInt("vendor");
        referer = json.optString("referer");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // vendor always appears in the output; referer is dropped when null.
        json.put("vendor", vendor);
        json.put("referer", referer);
        return json;
    }
}
