/*
 * Pairs a PAGED block with a list of BONUS entries stored under the key "bonues", which must match
 * exactly on both sides. Each element is converted by its own class.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBonusListResponse implements Serializable{

	public PAGED paged;
	public ArrayList<BONUS> bonues = new ArrayList<BONUS>();
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayBonues = new JSONArray();
		
		// A PAGED is always built and assigned, even when the key is absent, so paged is set after
		// any non-null argument.
		JSONObjectPaged = json.optJSONObject("paged");
		PAGED pagedPojo = new PAGED();
		pagedPojo.fromJson(JSONObjectPaged);
		this.paged = pagedPojo;	
		
		// Elements are appended to the existing list. An element that is not a JSON object makes
		// getJSONObject throw, which ends the parse.
		JSONArrayBonues = json.optJSONArray("bonues");
		if(JSONArrayBonues != null){
			for(int i = 0;i < JSONArrayBonues.length();i++){
				JSONObject JSONObjectBonues = JSONArrayBonues.getJSONObject(i);
				BONUS bONUSPojo = new BONUS();
				bONUSPojo.fromJson(JSONObjectBonues);
				bonues.add(bONUSPojo);	
			}	
		}
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayBonues = new JSONArray();
		
		// paged is written only when it is set, while "bonues" is always written, possibly as an
		// empty array.
		if(paged != null){
			json.put("paged", paged.toJson());
		}
		
		JSONArrayBonues = new JSONArray();
		for(int i = 0;i < bonues.size();i++){
    		BONUS object = bonues.get(i);
    		JSONArrayBonues.put(object.toJson());
    	}
		json.put("bonues",JSONArrayBonues);
		
		return json;
	}
	
}
