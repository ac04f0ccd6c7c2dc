/*
 * Pairs a PAGED block with a list of CATEGORY entries under "categories". Each part is delegated
 * to its own class's fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendCategoryListResponse implements Serializable{
	public PAGED paged;
	public ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayCategories = new JSONArray();
		
		// A PAGED is always built and assigned, even when the key is missing, so paged is non-null
		// after any non-null argument.
		JSONObjectPaged = json.optJSONObject("paged");
		PAGED pagedPojo = new PAGED();
		pagedPojo.fromJson(JSONObjectPaged);
		this.paged = pagedPojo;	
		
		// Categories are appended in JSON order onto the existing list. An element that is not a
		// JSON object makes getJSONObject throw, which ends the parse.
		JSONArrayCategories = json.optJSONArray("categories");
		if(JSONArrayCategories != null){
			for(int i = 0;i < JSONArrayCategories.length();i++){
				JSONObject JSONObjectCategories = JSONArrayCategories.getJSONObject(i);
				CATEGORY cATEGORYPojo = new CATEGORY();
				cATEGORYPojo.fromJson(JSONObjectCategories);
				categories.add(cATEGORYPojo);	
			}	
		}
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayCategories = new JSONArray();
		
		// paged is written only when set. The categories array is always written.
		if(paged != null){
			json.put("paged", paged.toJson());
		}
		
		JSONArrayCategories = new JSONArray();
		for(int i = 0;i < categories.size();i++){
    		CATEGORY object = categories.get(i);
    		JSONArrayCategories.put(object.toJson());
    	}
		json.put("categories",JSONArrayCategories);
		
		return json;
	}
}
