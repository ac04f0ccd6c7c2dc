/*
 * Carries one flag, is_liked, between JSON and a boolean field.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductUnlikeResponse implements Serializable{

	public boolean is_liked;
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayFavoriteproducts = new JSONArray();
		
		// optBoolean returns false when the key is missing or is not a boolean, so an absent key
		// reads the same as an explicit false.
		is_liked = json.optBoolean("is_liked");
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayFavoriteproducts = new JSONArray();
		
		json.put("is_liked", is_liked);
		
		return json;
	}
	
}
