/*
 * Holds brand, category and keyword filters, integer sort_key and sort_value, and page and
 * per_page for a shop listing, each mapped to the JSON key of the same name in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopListRequest implements Serializable {
	public String				brand;
	public String				category;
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

		// Absent strings become empty strings and absent ints 0, so an empty input gives page 0
		// and per_page 0.
		brand = json.optString("brand");
		category = json.optString("category");
		keyword = json.optString("keyword");
		sort_key = json.optInt("sort_key");
		sort_value = json.optInt("sort_value");
		page = json.optInt("page");
		per_page = json.optInt("per_page");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// A null string field drops its key; the four ints are always written.
		json.put("brand", brand);
		json.put("category", category);
		json.put("keyword", keyword);
		json.put("sort_key", sort_key);
		json.put("sort_value", sort_value);
		json.put("page", page);
		json.put("per_page", per_page);
		return json;
	}
}
