/*
 * Represents a region as a tree: each REGION holds an id, a name, a more flag and a list of child
 * REGION objects. fromJson recurses into each element of "regions", and toJson recurses through
 * the children, so a whole nested hierarchy is parsed or written in one call.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REGION implements Serializable {
	public String 			id;
	public String 			name;
	public boolean 			more;
	public ArrayList<REGION> regions = new ArrayList<REGION>();
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        name = Utils.getString(json, "name");
        // false unless the value is a JSON true or the string "true" in any case.
        more = json.optBoolean("more");
        
        //解析regions
        jsonArray = json.optJSONArray("regions");
        // Recursion stops at any node whose "regions" is missing or not an array; for example
        // {"id":"1","regions":[{"id":"2"}]} gives one child with an empty list.
        if (jsonArray!=null) {
	        for (int i=0;i<jsonArray.length();i++) {
	            JSONObject item = jsonArray.getJSONObject(i);
	            REGION region = new REGION();
	            region.fromJson(item);
	            regions.add(region);
	        }
        }    
        
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("name", name);
        json.put("more", more);
        
        //序列化regions
        jsonArray = new JSONArray();
        // Every node writes "regions", leaves included, so a leaf region is written with
        // "regions":[] even if its input had no such key.
        for(int i=0; i<regions.size(); i++){
			jsonArray.put(regions.get(i).toJson());
		}
        json.put("regions", jsonArray); 
        
        return json;
    }

};
