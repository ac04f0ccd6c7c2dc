/*
 * Holds the result of a push update call, a success flag plus an error code and description, and
 * converts it to and from JSON under matching keys.
 */
package appcore.api.push;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPushUpdateResponse implements Serializable {

    public int succeed;
    public int error_code;
    public String error_desc;

    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        this.succeed = json.optInt("succeed");
        this.error_code = json.optInt("error_code");
        this.error_desc = Utils.getString(json, "error_desc");
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        //start object to json
        json.put("succeed", succeed);
        json.put("error_code", error_code);
        // A null error_desc leaves the key out of the output, since org.json removes a key that is
        // put with null.
        json.put("error_desc", error_desc);

        return json;
    }

}
