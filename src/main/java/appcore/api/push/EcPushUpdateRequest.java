/*
 * Carries a single device id between a JSON object and a field: fromJson reads it and toJson
 * writes it back under the same "device_id" key.
 */
package appcore.api.push;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPushUpdateRequest implements Serializable {

    public String device_id; //设备id

    /**
     * A null object leaves device_id unchanged, and a missing key sets it to the empty string that
     * optString returns.
     */
    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        this.device_id = json.optString("device_id");
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        //start object to json
        json.put("device_id", device_id);

        return json;
    }

}
