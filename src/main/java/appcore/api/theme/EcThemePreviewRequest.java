/*
 * Wraps one theme string and maps it to and from a JSON object under the "theme" key.
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcThemePreviewRequest implements Serializable {

    public String theme;

    /**
     * A missing key reads as the empty string from optString, and a null theme is left out of
     * toJson's output.
     */
    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        this.theme = json.optString("theme");
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        //start object to json
        json.put("theme", theme);

        return json;
    }

}
