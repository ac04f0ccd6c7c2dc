/*
 * Maps a payment option's name, code and desc between JSON and public string fields, reading each
 * key through Utils.getString and writing all three back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAYMENT_TYPE implements Serializable {
	public String 			name;
	public String 			code;
	public String 			desc;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        name = Utils.getString(json, "name");
        code = Utils.getString(json, "code");
        desc = Utils.getString(json, "desc");
    }
	
    /**
     * Puts each field under its own key. With org.json a null value removes the key, so an unset
     * field is left out of the result instead of being written as null.
     */
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("name", name);
        json.put("code", code);
        json.put("desc", desc);
        return json;
    }

};
