/*
 * Wraps a single THEME under the "theme" key, with parsing and writing done by THEME's own
 * methods.
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcThemePreviewResponse implements Serializable {

    public THEME theme;

    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        {
            // A THEME is created even without a "theme" key; THEME.fromJson then gets null and
            // returns at once, so its fields stay null and toJson writes "theme" as an empty
            // object.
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
