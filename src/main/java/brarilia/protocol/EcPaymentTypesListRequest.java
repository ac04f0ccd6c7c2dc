/*
 * Holds one string, order, under the JSON key of the same name; a missing key parses to an empty
 * string and a null field is left out of toJson.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentTypesListRequest implements Serializable {

	public String order;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		order = jsonObject.optString("order");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("order", order);
		return jsonObject;
	}
}
