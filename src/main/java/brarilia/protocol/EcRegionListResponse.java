/*
 * Carries a single list of REGION entries under "regions" with no paging block. Each element is
 * converted by REGION itself.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRegionListResponse implements Serializable{

	public ArrayList<REGION> regions = new ArrayList<REGION>();
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayRegions = new JSONArray();
		
		// Regions are appended in JSON order and are not cleared first, so repeated calls
		// accumulate entries. A non-object element makes getJSONObject throw, which ends the
		// parse.
		JSONArrayRegions = json.optJSONArray("regions");
		if(JSONArrayRegions != null){
			for(int i = 0;i < JSONArrayRegions.length();i++){
				JSONObject JSONObjectRegions = JSONArrayRegions.getJSONObject(i);
				REGION rEGIONPojo = new REGION();
				rEGIONPojo.fromJson(JSONObjectRegions);
				regions.add(rEGIONPojo);	
			}	
		}
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayRegions = new JSONArray();
		
		// The array is always written, as an empty array when there are no regions.
		JSONArrayRegions = new JSONArray();
		for(int i = 0;i < regions.size();i++){
    		REGION object = regions.get(i);
    		JSONArrayRegions.put(object.toJson());
    	}
		json.put("regions",JSONArrayRegions);
		
		return json;
	}
	
}
