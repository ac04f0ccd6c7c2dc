/*
 * Carries one flag, is_valid, between JSON and a boolean field.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductValidateResponse implements Serializable{

	public boolean is_valid;
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayProduct = new JSONArray();
		
		// A missing or non-boolean value reads as false, so a malformed reply counts as not valid.
		is_valid = json.optBoolean("is_valid");
		
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayProduct = new JSONArray();
		
		json.put("is_valid", is_valid);
		
		return json;
	}
	
}
