/*
 * Holds one ORDER_SUBTOTAL, read from and written to the JSON key subtotal through
 * ORDER_SUBTOTAL's own conversion methods.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderSubtotalResponse implements Serializable {

	public ORDER_SUBTOTAL subtotal;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// subtotal is replaced by a new ORDER_SUBTOTAL even when the key is absent, so it is
		// non-null after any non-null parse.
		JSONObject tempJsonObject = jsonObject.optJSONObject("subtotal");
		ORDER_SUBTOTAL tempSubtotal = new ORDER_SUBTOTAL();
		tempSubtotal.fromJson(tempJsonObject);
		subtotal = tempSubtotal;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if(subtotal != null) {
			jsonObject.put("subtotal", subtotal.toJson());
		}
		return jsonObject;
	}
}
