/*
 * Carries the paging parameters page and per_page as ints, copied in both directions under the
 * same keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBonusListRequest implements Serializable{

	public int page;
	public int per_page;
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayBonues = new JSONArray();
		
		// Absent keys read as 0. No range check is made, so zero or negative values reach toJson
		// unchanged.
		page = json.optInt("page");
		per_page = json.optInt("per_page");
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayBonues = new JSONArray();
		
		json.put("page", page);
		json.put("per_page", per_page);
		
		return json;
	}
	
}
