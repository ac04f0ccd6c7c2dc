/*
 * Holds one shipping status entry, a datetime string and a content string, and converts it to and
 * from JSON by the same two keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHIPPING_STATUS implements Serializable {
	public String 			datetime;
	public String 			content;
     
    /**
     * A null json returns early and keeps both fields; otherwise each is set from Utils.getString
     * for its key.
     */
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        datetime = Utils.getString(json, "datetime");
        content = Utils.getString(json, "content");
    }
	
    /**
     * Builds a new JSONObject on each call; a null field is left out rather than written as null,
     * since org.json's put removes the key for a null value.
     */
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("datetime", datetime);
        json.put("content", content);
        return json;
    }

};
