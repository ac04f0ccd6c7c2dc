/*
 * Request with no fields: fromJson reads nothing from its argument and toJson always returns a new
 * empty JSONObject, so the request sends no parameters.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderReasonListRequest implements Serializable {

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		return jsonObject;
	}
}
