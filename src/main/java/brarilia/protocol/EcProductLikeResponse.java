/*
 * Holds the boolean is_liked and maps it to the key of the same name; optBoolean yields false when
 * the key is missing, and toJson always writes the value.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductLikeResponse implements Serializable {

	public boolean is_liked;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		is_liked = jsonObject.optBoolean("is_liked");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("is_liked", is_liked);
		return jsonObject;
	}
}
