/*
 * Holds one selectable attribute of a product property (its id, attr_name, attr_price and
 * is_multiselect flag) and converts it to and from JSON; PRODUCT_PROPERTY builds one per element
 * of its "attrs" array.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_ATTRIBUTE implements Serializable {
	public String 			id;
	public String 			attr_name;
	public String 			attr_price;
	public boolean 			is_multiselect;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        attr_name = Utils.getString(json, "attr_name");
        attr_price = Utils.getString(json, "attr_price");
        // optBoolean accepts true, false or the strings "true" and "false" in any case; anything
        // else, including the number 1, reads as false.
        is_multiselect = json.optBoolean("is_multiselect");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("attr_name", attr_name);
        json.put("attr_price", attr_price);
        // Always written as a boolean, so an input value of 1 is written back as false.
        json.put("is_multiselect", is_multiselect);
        return json;
    }

};
