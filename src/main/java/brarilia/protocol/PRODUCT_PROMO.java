/*
 * Pairs a promotion name with its promo value as strings and converts the pair to and from JSON;
 * PRODUCT fills one per element of its "promos" array and writes them back in the same order.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_PROMO implements Serializable {
	public String 			name;
	public String 			promo;
     
    /**
     * A null json leaves both fields unchanged.
     */
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        name = Utils.getString(json, "name");
        promo = Utils.getString(json, "promo");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("name", name);
        json.put("promo", promo);
        return json;
    }

};
