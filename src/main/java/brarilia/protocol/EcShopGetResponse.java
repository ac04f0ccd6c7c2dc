/*
 * Wraps a single SHOP and maps it to and from the nested "shop" JSON object, leaving the inner
 * fields to SHOP's own fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopGetResponse implements Serializable {
	public SHOP					shop;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// A new SHOP is built even when "shop" is absent; SHOP.fromJson then receives null, and
		// the field is still replaced.
		SHOP					shop = new SHOP();
		shop.fromJson(json.optJSONObject("shop"));
		this.shop = shop;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// The key is written only when the field is set.
		if(shop != null) {
			json.put("shop", shop.toJson());
		}
		return json;
	}
}
