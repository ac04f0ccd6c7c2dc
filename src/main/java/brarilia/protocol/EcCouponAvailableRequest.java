/*
 * Carries the paging, shop and total price parameters of a coupon query as flat JSON fields, with
 * each public field mapped to a key of the same name in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcCouponAvailableRequest implements Serializable
{
	public int page;
	public int per_page;
	public int shop;
	/**
	 * Kept as a string, so the price text passes through both methods unparsed.
	 */
	public String total_price;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		// optInt turns absent or non-numeric values into 0 instead of throwing.
		this.page = object.optInt("page");
		this.per_page = object.optInt("per_page");
		this.shop = object.optInt("shop");
		this.total_price = object.optString("total_price");

	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		object.put("page", this.page);
		object.put("per_page", this.per_page);
		object.put("shop", this.shop);
		object.put("total_price", this.total_price);

		return object;
	}
}
