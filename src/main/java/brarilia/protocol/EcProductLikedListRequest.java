/*
 * Carries two paging ints, page and per_page, to and from JSON keys of the same names. Missing or
 * non-numeric values parse to 0, and toJson always writes both, so a fresh instance yields page 0
 * and per_page 0.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductLikedListRequest implements Serializable {

	public int page;

	public int per_page;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		page = jsonObject.optInt("page");
		per_page = jsonObject.optInt("per_page");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("page", page);
		jsonObject.put("per_page", per_page);
		return jsonObject;
	}
}
