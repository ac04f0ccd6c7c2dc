/*
 * Carries the checkout parameters for a cart. fromJson copies each JSON key into a public field of
 * the same name, and toJson writes those keys back. The two methods must use identical key names
 * for a value to survive a round trip.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartCheckoutRequest implements Serializable {

	public String shop;

	public String consignee;

	public String shipping;

	public String invoice_type;

	public String invoice_content;

	public String invoice_title;

	public String coupon;

	public String cashgift;

	public String comment;

	public int score;

	/**
	 * Starts as an empty list and is never reassigned. toJson always writes it as an array, which
	 * may be empty.
	 */
	public ArrayList<String> cart_good_id = new ArrayList<String>();

	/**
	 * Returns without touching any field when given null. A missing string key becomes the empty
	 * string, and a missing or non-numeric score becomes 0.
	 */
	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		this.shop = jsonobject.optString("shop");
		this.consignee = jsonobject.optString("consignee");
		this.shipping = jsonobject.optString("shipping");
		this.invoice_type = jsonobject.optString("invoice_type");
		this.invoice_content = jsonobject.optString("invoice_content");
		this.invoice_title = jsonobject.optString("invoice_title");
		this.coupon = jsonobject.optString("coupon");
		this.cashgift = jsonobject.optString("cashgift");
		this.comment = jsonobject.optString("comment");
		this.score = jsonobject.optInt("score");
		// An absent or non-array value gives null, and the list keeps what it held. Ids are
		// appended, so two fromJson calls on one object store each id twice.
		JSONArray cart_good_id_jsonArray = jsonobject.optJSONArray("cart_good_id");
		if (cart_good_id_jsonArray != null) {
			int cart_good_id_jsonArrayLength = cart_good_id_jsonArray.length();
			for (int i = 0; i < cart_good_id_jsonArrayLength; i++) {
				cart_good_id.add(cart_good_id_jsonArray.optString(i));
			}
		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// A null string field produces no key, because org.json drops a key whose put value is
		// null.
		jsonObject.put("shop", this.shop);
		jsonObject.put("consignee", this.consignee);
		jsonObject.put("shipping", this.shipping);
		jsonObject.put("invoice_type", this.invoice_type);
		jsonObject.put("invoice_content", this.invoice_content);
		jsonObject.put("invoice_title", this.invoice_title);
		jsonObject.put("coupon", this.coupon);
		jsonObject.put("cashgift", this.cashgift);
		jsonObject.put("comment", this.comment);
		jsonObject.put("score", this.score);
		JSONArray cart_good_id_jsonArray = new JSONArray();
		int cart_good_idSize = cart_good_id.size();
		for (int i = 0; i < cart_good_idSize; i++) {
			cart_good_id_jsonArray.put(cart_good_id.get(i));
		}
		jsonObject.put("cart_good_id", cart_good_id_jsonArray);
		return jsonObject;
	}

}
