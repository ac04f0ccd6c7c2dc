/*
 * Represents a product property with an id, a name, an is_multiselect flag and a list of
 * PRODUCT_ATTRIBUTE choices, parsed from and written to JSON. fromJson reads the scalars, then
 * turns each "attrs" element into a PRODUCT_ATTRIBUTE. toJson writes the scalars and rebuilds the
 * array from each attribute's toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_PROPERTY implements Serializable {
	public String 			id;
	public boolean 			is_multiselect;
	public String 			name;
	/**
	 * Starts empty and is only appended to, so fromJson on an already filled instance adds to the
	 * existing attributes.
	 */
	public ArrayList<PRODUCT_ATTRIBUTE> attrs = new ArrayList<PRODUCT_ATTRIBUTE>();
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        is_multiselect = json.optBoolean("is_multiselect");
        name = Utils.getString(json, "name");
        
        //解析attrs
        jsonArray = json.optJSONArray("attrs");
        // A missing or non-array "attrs" leaves the list as it was, and a non-object element
        // throws JSONException from getJSONObject.
        if (jsonArray!=null) {
	        for (int i=0;i<jsonArray.length();i++) {
	            JSONObject item = jsonArray.getJSONObject(i);
	            PRODUCT_ATTRIBUTE attribute = new PRODUCT_ATTRIBUTE();
	            attribute.fromJson(item);
	            attrs.add(attribute);
	        }
        }   
        
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("is_multiselect", is_multiselect);
        json.put("name", name);
        
        //序列化attrs
        jsonArray = new JSONArray();
        // Runs even when attrs is empty, so the output always holds "attrs", at least as [].
        for(int i=0; i<attrs.size(); i++){
			jsonArray.put(attrs.get(i).toJson());
		}
        json.put("attrs", jsonArray);   
        
        return json;
    }

};
