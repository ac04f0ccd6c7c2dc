/*
 * Carries one product identifier for a review subtotal query and converts it to and from a JSON
 * object under the key "product".
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcReviewProductSubtotalRequest implements Serializable {
	public String				product;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// A missing key yields an empty string rather than null.
		product = json.optString("product");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// A null product leaves the key out of the output.
		json.put("product", product);
		return json;
	}
}
