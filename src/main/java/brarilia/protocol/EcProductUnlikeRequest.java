/*
 * Carries one product string, read from and written to the "product" key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductUnlikeRequest implements Serializable{

	public String product;
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayFavoriteproducts = new JSONArray();
		
		// A missing key gives an empty string rather than null, so toJson after fromJson always
		// writes the key.
		product = json.optString("product");
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayFavoriteproducts = new JSONArray();
		
		json.put("product", product);
		
		return json;
	}
	
}
