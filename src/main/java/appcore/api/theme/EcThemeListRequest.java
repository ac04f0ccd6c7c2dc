/*
 * A theme list request with no fields: fromJson reads nothing and toJson always returns an empty
 * JSON object.
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcThemeListRequest implements Serializable {

    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        // The request body is therefore always {}.
        return json;
    }

}
