/*
 * Holds product search criteria: brand, category, shop and keyword strings, integer sort_key and
 * sort_value, and page and per_page, each copied to and from the JSON key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSearchProductListRequest implements Serializable {
	public String				brand;
	public String				category;
	public String				shop;
	public String				keyword;
	public int					sort_key;
	public int					sort_value;
	public int					page;
	public int					per_page;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// Absent strings become empty strings and absent ints 0, so parsing an empty object gives
		// page 0, per_page 0, sort_key 0 and sort_value 0.
		brand = json.optString("brand");
		category = json.optString("category");
		shop = json.optString("shop");
		keyword = json.optString("keyword");
		sort_key = json.optInt("sort_key");
		sort_value = json.optInt("sort_value");
		page = json.optInt("page");
		per_page = json.optInt("per_page");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// A null string field drops its key from the output; the four ints are always written.
		json.put("brand", brand);
		json.put("category", category);
		json.put("shop", shop);
		json.put("keyword", keyword);
		json.put("sort_key", sort_key);
		json.put("sort_value", sort_value);
		json.put("page", page);
		json.put("per_page", per_page);
		return json;
	}
}
