/*
 * Holds rank and recommend_amount as ints and score_percentage and price_percentage as strings,
 * and converts them to and from JSON using optInt and optString directly.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RULE implements Serializable {
	public int 				rank;
	public int 				recommend_amount;
	public String 			score_percentage;
	public String 			price_percentage;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        rank = json.optInt("rank");
        recommend_amount = json.optInt("recommend_amount");
        // optString turns a numeric value into its text, so 0.05 is kept as "0.05" and written
        // back as a string, while a missing key gives "".
        score_percentage = json.optString("score_percentage");
        price_percentage = json.optString("price_percentage");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // The two ints are always written, as 0 when they were absent from the parsed input.
        json.put("rank", rank);
        json.put("recommend_amount", recommend_amount);
        json.put("score_percentage", score_percentage);
        json.put("price_percentage", price_percentage);
        return json;
    }

};
