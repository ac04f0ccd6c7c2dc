/*
 * A request with no payload: toJson always yields an empty JSON object, and fromJson does nothing
 * beyond its null check.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileFieldsRequest implements Serializable {

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		return jo;
	}
}
