/*
 * Carries four string filters (brand, category, shop, product) and the paging ints page and
 * per_page, copied in both directions under matching keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendProductListRequest implements Serializable{

	public String brand;
	public String category;
	public String shop;
	public String product;
	public int page;
	public int per_page;
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayProducts = new JSONArray();
		
		// Missing string keys become empty strings rather than null, and missing ints become 0. A
		// toJson call after fromJson therefore writes every key.
		brand = json.optString("brand");
		category = json.optString("category");
		shop = json.optString("shop");
		product = json.optString("product");
		page = json.optInt("page");
		per_page = json.optInt("per_page");
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayProducts = new JSONArray();
		
		json.put("brand", brand);
		json.put("category", category);
		json.put("shop", shop);
		json.put("product", product);
		json.put("page", page);
		json.put("per_page", per_page);
		
		return json;
	}
	
}
