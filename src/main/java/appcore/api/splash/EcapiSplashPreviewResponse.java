/*
 * Wraps a single SPLASH under the "splash" key, with the nested parsing and writing done by
 * SPLASH's own methods.
 */
package appcore.api.splash;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiSplashPreviewResponse implements Serializable {

    public SPLASH splash;

    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        {
            // A SPLASH is built even when the key is missing: optJSONObject then returns null and
            // SPLASH.fromJson returns at once, leaving every field of the new object unset.
            SPLASH obj = new SPLASH();
            obj.fromJson(json.optJSONObject("splash"));
            this.splash = obj;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        //start object to json
        if (splash != null) {
            json.put("splash", splash.toJson());
        }

        return json;
    }

}
