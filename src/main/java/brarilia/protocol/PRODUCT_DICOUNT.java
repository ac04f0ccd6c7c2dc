/*
 * Holds a price with start_at and end_at strings and converts them to and from JSON, reading each
 * with optString rather than Utils.getString.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_DICOUNT implements Serializable {
	public String 			price;
	public String 			start_at;
	public String 			end_at;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        // optString gives an empty string for a missing key and the text form of a number, so
        // "price":12.5 becomes "12.5", and toJson writes it back as a string.
        price = json.optString("price");
        start_at = json.optString("start_at");
        end_at = json.optString("end_at");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("price", price);
        json.put("start_at", start_at);
        json.put("end_at", end_at);
        return json;
    }

};
