/*
 * Holds a single PRODUCT under the JSON key product, delegating both directions to PRODUCT's own
 * fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductGetResponse implements Serializable {

	public PRODUCT product;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// The field is replaced by a new PRODUCT built from whatever optJSONObject returns,
		// including null when the key is absent.
		JSONObject tempJsonObject = jsonObject.optJSONObject("product");
		PRODUCT tempProduct = new PRODUCT();
		tempProduct.fromJson(tempJsonObject);
		product = tempProduct;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if(product != null) {
			jsonObject.put("product", product.toJson());
		}
		return jsonObject;
	}
}
