/*
 * Paging and filter parameters for listing usable cash gifts. Each value maps to a JSON key of the
 * same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCashgiftAvailableRequest implements Serializable {

	public int page;

	public int per_page;

	public int shop;

	/**
	 * Kept as a string rather than a number. toJson omits it while it is null, and fromJson gives
	 * the empty string when the key is absent.
	 */
	public String total_price;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// Missing numeric keys read as 0, so a request without paging keys round-trips with page
		// and per_page set to 0.
		this.page = jsonobject.optInt("page");
		this.per_page = jsonobject.optInt("per_page");
		this.shop = jsonobject.optInt("shop");
		this.total_price = jsonobject.optString("total_price");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("page", this.page);
		jsonObject.put("per_page", this.per_page);
		jsonObject.put("shop", this.shop);
		jsonObject.put("total_price", this.total_price);
		return jsonObject;
	}

}
