/*
 * Carries two string filters (brand and category) and the paging ints page and per_page, copied in
 * both directions under matching keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendShopListRequest implements Serializable{

	public String brand;
	public String category;
	public int page;
	public int per_page;
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayShops = new JSONArray();
		
		// Absent strings read as empty strings and absent ints as 0, so every key is present again
		// in toJson's output.
		brand = json.optString("brand");
		category = json.optString("category");
		page = json.optInt("page");
		per_page = json.optInt("per_page");
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayShops = new JSONArray();
		
		json.put("brand", brand);
		json.put("category", category);
		json.put("page", page);
		json.put("per_page", per_page);
		
		return json;
	}
	
}
