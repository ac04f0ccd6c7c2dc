/*
 * Carries the order_id whose shipping status is requested and maps it to and from the "order_id"
 * JSON key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 상품의 배송상태를 가져온다.
public class EcShippingStatusGetRequest implements Serializable {
	public String				order_id;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// An absent order_id becomes an empty string rather than null.
		order_id = json.optString("order_id");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// A null order_id leaves the key out of the output.
		json.put("order_id", order_id);
		return json;
	}
}
