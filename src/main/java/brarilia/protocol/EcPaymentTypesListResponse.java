/*
 * Maps a list of PAYMENT_TYPE entries to and from the JSON key payment_types, each element
 * converted by PAYMENT_TYPE and kept in array order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentTypesListResponse implements Serializable {

	public ArrayList<PAYMENT_TYPE> payment_types = new ArrayList<PAYMENT_TYPE>();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A missing key leaves the list as is; each element must be an object, or getJSONObject
		// throws JSONException after the earlier entries have already been added.
		jsonArray = jsonObject.optJSONArray("payment_types");
		if(jsonArray != null) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject tempJsonObject = jsonArray.getJSONObject(i);
				PAYMENT_TYPE payment_types = new PAYMENT_TYPE();
				payment_types.fromJson(tempJsonObject);
				this.payment_types.add(payment_types);
			}
		}
	}

	/**
	 * The array is always written, as [] for an empty list.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonArray = new JSONArray();
		for(int i = 0; i < payment_types.size(); i++) {
			jsonArray.put(payment_types.get(i).toJson());
		}
		jsonObject.put("payment_types", jsonArray);
		return jsonObject;
	}
}
