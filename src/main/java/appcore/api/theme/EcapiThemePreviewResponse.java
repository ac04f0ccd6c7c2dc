/*
 * Wraps a single THEME under the "theme" key, handing the nested parsing and writing to THEME.
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemePreviewResponse implements Serializable {

    public THEME theme;

    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        {
            // Even with no "theme" key a THEME is created; its fromJson receives null and returns
            // early, so all its fields stay null and it serializes as {}.
            THEME obj = new THEME();
            obj.fromJson(json.optJSONObject("theme"));
            this.theme = obj;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        //start object to json
        if (theme != null) {
            json.put("theme", theme.toJson());
        }

        return json;
    }

}
