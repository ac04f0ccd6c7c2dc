/*
 * Holds a product identifier string and two paging ints, page and per_page, and maps them
 * one-to-one to JSON keys of the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductAccessoryListRequest implements Serializable {

	public String product;

	public int page;

	public int per_page;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		product = jsonObject.optString("product");
		page = jsonObject.optInt("page");
		per_page = jsonObject.optInt("per_page");
	}

	/**
	 * Both ints are always written, so page 2 and per_page 10 with a null product give an object
	 * with just those two keys.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("product", product);
		jsonObject.put("page", page);
		jsonObject.put("per_page", per_page);
		return jsonObject;
	}
}
