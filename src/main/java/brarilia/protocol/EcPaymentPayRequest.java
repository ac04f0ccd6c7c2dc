/*
 * Carries a payment request made of an int order id and three strings, code, channel and referer,
 * and converts them to and from a JSONObject under the same keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentPayRequest implements Serializable {

	public int order;

	public String code;

	public String channel;

	public String referer;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// optInt gives 0 when order is missing or not numeric; the three strings become empty
		// strings when missing.
		order = jsonObject.optInt("order");
		code = jsonObject.optString("code");
		channel = jsonObject.optString("channel");
		referer = jsonObject.optString("referer");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// order is always written, even as 0, while null strings are omitted by put.
		jsonObject.put("order", order);
		jsonObject.put("code", code);
		jsonObject.put("channel", channel);
		jsonObject.put("referer", referer);
		return jsonObject;
	}
}
