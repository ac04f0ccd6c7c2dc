/*
 * Holds the cart goods returned after a delete, built from the nested "cart_goods" object and
 * written back under the same key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartDeleteResponse implements Serializable {

	public CART_GOODS cart_goods;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A new CART_GOODS is assigned even when "cart_goods" is missing. toJson then writes the
		// key, because it skips it only when the field is null.
		CART_GOODS cart_goods_jsonObject = new CART_GOODS();
		cart_goods_jsonObject.fromJson(jsonobject.optJSONObject("cart_goods"));
		this.cart_goods = cart_goods_jsonObject;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (this.cart_goods != null) {
			jsonObject.put("cart_goods", this.cart_goods.toJson());
		}
		return jsonObject;
	}

}
