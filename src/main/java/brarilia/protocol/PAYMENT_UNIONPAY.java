/*
 * Carries the single "tn" value of a payment response, read through Utils.getString in fromJson
 * and written back by toJson under the same key.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAYMENT_UNIONPAY implements Serializable {
	public String 			tn;
     
    /**
     * Returns without change when json is null, so tn keeps its earlier value.
     */
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        tn = Utils.getString(json, "tn");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("tn", tn);
        return json;
    }

};
