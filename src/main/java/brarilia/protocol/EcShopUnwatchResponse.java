/*
 * Holds a single is_watching flag, read from and written to the JSON key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopUnwatchResponse implements Serializable {
	public boolean				is_watching;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// optBoolean yields false when the key is missing, so an empty response reads as not
		// watching.
		is_watching = json.optBoolean("is_watching");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// The flag is always written, including its default of false.
		json.put("is_watching", is_watching);
		return json;
	}
}
