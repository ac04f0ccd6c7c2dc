/*
 * A response with no fields: fromJson reads nothing from a non-null object, and toJson always
 * returns a new, empty JSON object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthDefaultResetResponse implements Serializable {

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        return json;
    }
}
