/*
 * Holds the promotion data for cart items, converting the nested "cart_product_promos" object to a
 * CART_PRODUCT_PROMO and back.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartPromosResponse implements Serializable {

	public CART_PRODUCT_PROMO cart_product_promos;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A fresh object is assigned even without the key. toJson therefore writes
		// "cart_product_promos" after any fromJson call that got a non-null input.
		CART_PRODUCT_PROMO cart_product_promos_jsonObject = new CART_PRODUCT_PROMO();
		cart_product_promos_jsonObject.fromJson(jsonobject.optJSONObject("cart_product_promos"));
		this.cart_product_promos = cart_product_promos_jsonObject;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (this.cart_product_promos != null) {
			jsonObject.put("cart_product_promos", this.cart_product_promos.toJson());
		}
		return jsonObject;
	}

}
