/*
 * Wraps a single REVIEW_SUBTOTAL and maps it to and from the nested "subtotal" JSON object,
 * handing the inner fields to REVIEW_SUBTOTAL's own fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcReviewProductSubtotalResponse implements Serializable {
	public REVIEW_SUBTOTAL		subtotal;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// A new REVIEW_SUBTOTAL is built even when "subtotal" is absent; its fromJson then
		// receives null, and the field is still replaced.
		REVIEW_SUBTOTAL			subtotal = new REVIEW_SUBTOTAL();
		subtotal.fromJson(json.optJSONObject("subtotal"));
		this.subtotal = subtotal;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// The key is written only when the field is set.
		if(subtotal != null) {
			json.put("subtotal", subtotal.toJson());
		}
		return json;
	}
}
