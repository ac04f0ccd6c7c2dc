/*
 * Holds the shop, category and keyword filters for a category search, plus page and per_page, each
 * mapped to the JSON key of the same name in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSearchCategoryListRequest implements Serializable {
	public String				shop;
	public String				category;
	public String				keyword;
	public int					page;
	public int					per_page;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// Absent string keys become empty strings and absent int keys become 0.
		shop = json.optString("shop");
		category = json.optString("category");
		keyword = json.optString("keyword");
		page = json.optInt("page");
		per_page = json.optInt("per_page");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// A null string field drops its key, while page and per_page are always written.
		json.put("shop", shop);
		json.put("category", category);
		json.put("keyword", keyword);
		json.put("page", page);
		json.put("per_page", per_page);
		return json;
	}
}
