/*
 * Holds the page number and page size for a watched-shop list request, and maps both ints to and
 * from a flat JSON object whose keys match the field names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopWatchingListRequest implements Serializable {

	public int page; /* 页数 */
	public int per_page; /* 尺寸 */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		// optInt gives 0 for a missing key, so an empty object decodes as page 0 with size 0.
		page = jo.optInt("page");
		per_page = jo.optInt("per_page");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		jo.put("page", page);
		jo.put("per_page", per_page);

		return jo;
	}
}
