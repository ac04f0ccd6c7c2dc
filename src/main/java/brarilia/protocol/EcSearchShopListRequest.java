/*
 * Holds a keyword, integer sort_key and sort_value, and page and per_page for a shop search, each
 * mapped to the JSON key of the same name in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSearchShopListRequest implements Serializable {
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

		// An absent keyword becomes an empty string and each absent int becomes 0.
		keyword = json.optString("keyword");
		sort_key = json.optInt("sort_key");
		sort_value = json.optInt("sort_value");
		page = json.optInt("page");
		per_page = json.optInt("per_page");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// A null keyword drops its key; the four ints are always written.
		json.put("keyword", keyword);
		json.put("sort_key", sort_key);
		json.put("sort_value", sort_value);
		json.put("page", page);
		json.put("per_page", per_page);
		return json;
	}
}
