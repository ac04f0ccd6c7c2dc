/*
 * Holds a payment response's url and html values and copies them between a JSONObject and public
 * fields; fromJson fills the fields, and toJson builds a new object from them.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAYMENT_TEEGON implements Serializable {
	public String 			url;
	public int 				html;
     
    /**
     * A null json returns at once and leaves both fields unchanged. A missing "url" reads as an
     * empty string, and a missing or non-numeric "html" reads as 0.
     */
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        url = json.optString("url");
        html = json.optInt("html");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("url", url);
        json.put("html", html);
        return json;
    }

};
