/*
 * Represents a request with no parameters. fromJson reads nothing, and toJson always returns an
 * empty JSON object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBonusInfoRequest implements Serializable{

	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayBonus = new JSONArray();
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayBonus = new JSONArray();
		
		return json;
	}
	
}
