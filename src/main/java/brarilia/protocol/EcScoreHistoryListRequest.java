/*
 * Holds the paging values and status filter for a score history query as three ints, each mapped
 * to the JSON key of the same name in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcScoreHistoryListRequest implements Serializable {
	public int					page;
	public int					per_page;
	public int					status;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// optInt falls back to 0, so an empty input object gives page 0, per_page 0 and status 0.
		page = json.optInt("page");
		per_page = json.optInt("per_page");
		status = json.optInt("status");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// All three keys are always written, including zeros from unset fields.
		json.put("page", page);
		json.put("per_page", per_page);
		json.put("status", status);
		return json;
	}
}
