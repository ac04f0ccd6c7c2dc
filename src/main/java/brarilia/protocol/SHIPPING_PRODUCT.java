/*
 * Pairs a goods_id with a num value, both strings, and converts the pair to and from JSON.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHIPPING_PRODUCT implements Serializable {
	public String 			goods_id;
	public String 			num;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        goods_id = Utils.getString(json, "goods_id");
        // num is read through Utils.getString rather than optInt, so it is held in a String field
        // and toJson writes it as a string, not a number.
        num = Utils.getString(json, "num");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("goods_id", goods_id);
        json.put("num", num);
        return json;
    }

};
