/*
 * Holds one score change entry (id, reason, change and created_at as strings, plus an int status)
 * and converts it to and from a flat JSONObject with matching keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCORE_HISTORY implements Serializable {
	public String 			id;
	public String 			reason;
	public String 			change;
	public String 			created_at;
	public int 				status;
     
    /**
     * A null json returns early, leaving all five fields unchanged.
     */
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        reason = Utils.getString(json, "reason");
        change = Utils.getString(json, "change");
        created_at = Utils.getString(json, "created_at");
        // status is read with optInt, giving 0 when missing or non-numeric, and toJson always
        // writes it.
        status = json.optInt("status");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("reason", reason);
        json.put("change", change);
        json.put("created_at", created_at);
        json.put("status", status);
        return json;
    }

};
