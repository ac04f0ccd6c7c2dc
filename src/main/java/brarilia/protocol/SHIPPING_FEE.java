/*
 * Holds two int values, first and step, read from JSON with optInt and written back under the same
 * keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHIPPING_FEE implements Serializable {
	public int 				first;
	public int 				step;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        // Each becomes 0 when its key is missing or not a number, and toJson always writes both,
        // so an empty input is written back as "first":0,"step":0.
        first = json.optInt("first");
        step = json.optInt("step");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("first", first);
        json.put("step", step);
        return json;
    }

};
