/*
 * Carries the fields of an order-price request and converts them to and from org.json objects:
 * fromJson fills the public fields from a JSONObject, and toJson builds a new JSONObject from them
 * under the same keys. Each order_product entry is converted by ORDER_PRODUCT's own fromJson and
 * toJson, and the array keeps its element order in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderPriceRequest implements Serializable {

	public String shop;
	/**
	 * Starts as an empty list rather than null, so toJson can always loop over it; fromJson
	 * appends to it without clearing it first.
	 */
	public ArrayList<ORDER_PRODUCT> order_product = new ArrayList<ORDER_PRODUCT>();
	public String consignee;
	public String shipping;
	public String coupon;
	public String cashgift;
	public int score;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		shop = jsonObject.optString("shop");
		// An absent or non-array order_product leaves the list as it was; an element that is not
		// an object makes getJSONObject throw JSONException and stops the parse partway.
		jsonArray = jsonObject.optJSONArray("order_product");
		if(jsonArray != null) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject tempJsonObject = jsonArray.getJSONObject(i);
				ORDER_PRODUCT order_product = new ORDER_PRODUCT();
				order_product.fromJson(tempJsonObject);
				this.order_product.add(order_product);
			}
		}
		consignee = jsonObject.optString("consignee");
		shipping = jsonObject.optString("shipping");
		coupon = jsonObject.optString("coupon");
		cashgift = jsonObject.optString("cashgift");
		score = jsonObject.optInt("score");
	}

	/**
	 * Null string fields are dropped by put, while score and the order_product array are always
	 * written, the array as [] when the list is empty.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("shop", shop);
		jsonArray = new JSONArray();
		for(int i = 0; i < order_product.size(); i++) {
			jsonArray.put(order_product.get(i).toJson());
		}
		jsonObject.put("order_product", jsonArray);
		jsonObject.put("consignee", consignee);
		jsonObject.put("shipping", shipping);
		jsonObject.put("coupon", coupon);
		jsonObject.put("cashgift", cashgift);
		jsonObject.put("score", score);
		return jsonObject;
	}
}
