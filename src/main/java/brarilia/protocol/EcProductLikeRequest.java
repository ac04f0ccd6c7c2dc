/*
 * Holds one product string and maps it to the JSON key product: a missing key parses to an empty
 * string and a null field writes no key at all.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductLikeRequest implements Serializable {

	public String product;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		product = jsonObject.optString("product");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("product", product);
		return jsonObject;
	}
}
