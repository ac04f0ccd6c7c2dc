/*
 * Holds four int counts (total, bad, medium and good) and converts them to and from JSON by the
 * same keys, each read with optInt.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REVIEW_SUBTOTAL implements Serializable {
	public int 				total;
	public int 				bad;
	public int 				medium;
	public int 				good;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        // Each count becomes 0 when missing or non-numeric; the four are read independently, so
        // total is not checked against the sum of the others.
        total = json.optInt("total");
        bad = json.optInt("bad");
        medium = json.optInt("medium");
        good = json.optInt("good");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("total", total);
        json.put("bad", bad);
        json.put("medium", medium);
        json.put("good", good);
        return json;
    }

};
