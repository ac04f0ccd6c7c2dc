/*
 * Carries one shop identifier and maps it to and from the "shop" JSON key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopGetRequest implements Serializable {
	public String				shop;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// An absent key yields an empty string rather than null.
		shop = json.optString("shop");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// A null shop leaves the key out of the output.
		json.put("shop", shop);
		return json;
	}
}
