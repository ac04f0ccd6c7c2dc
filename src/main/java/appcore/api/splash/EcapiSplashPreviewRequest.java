/*
 * Wraps one splash string and maps it to and from a JSON object under the "splash" key.
 */
package appcore.api.splash;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiSplashPreviewRequest implements Serializable {

    public String splash;

    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        this.splash = json.optString("splash");
    }

    /**
     * Writing a null splash leaves the key out of the output, and reading a missing key gives an
     * empty string.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        //start object to json
        json.put("splash", splash);

        return json;
    }

}
