/*
 * Carries a product string, an int grade and the paging ints page and per_page, copied in both
 * directions under matching keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcReviewProductListRequest implements Serializable{

	public String product;
	public int grade;
	public int page;
	public int per_page;
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayReviews = new JSONArray();
		
		// A missing product becomes an empty string, and missing ints become 0. No range is
		// checked on grade or on the paging values.
		product = json.optString("product");
		grade = json.optInt("grade");
		page = json.optInt("page");
		per_page = json.optInt("per_page");
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayReviews = new JSONArray();
		
		json.put("product", product);
		json.put("grade", grade);
		json.put("page", page);
		json.put("per_page", per_page);
		
		return json;
	}
	
}
