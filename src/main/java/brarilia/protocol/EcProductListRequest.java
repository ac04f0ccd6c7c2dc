/*
 * Collects product-list query parameters, four strings (shop, category, brand, activity) and four
 * ints (sort_key, sort_value, page, per_page), and maps each to a JSON key of the same name in
 * both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductListRequest implements Serializable {

	public String shop;

	public String category;

	public String brand;

	public String activity;

	public int sort_key;

	public int sort_value;

	public int page;

	public int per_page;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		// Missing strings become empty strings and missing ints become 0; the order of these reads
		// has no effect, since each one sets its own field.
		JSONArray jsonArray = new JSONArray();
		brand = jsonObject.optString("brand");
		category = jsonObject.optString("category");
		shop = jsonObject.optString("shop");
		sort_key = jsonObject.optInt("sort_key");
		sort_value = jsonObject.optInt("sort_value");
		page = jsonObject.optInt("page");
		per_page = jsonObject.optInt("per_page");
		activity = jsonObject.optString("activity");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// The four ints are always written, even at 0, while a null string field adds no key, so
		// only the strings that are set reach the output.
		jsonObject.put("brand", brand);
		jsonObject.put("category", category);
		jsonObject.put("shop", shop);
		jsonObject.put("sort_key", sort_key);
		jsonObject.put("sort_value", sort_value);
		jsonObject.put("page", page);
		jsonObject.put("per_page", per_page);
		jsonObject.put("activity", activity);
		return jsonObject;
	}
}
