/*
 * Converts a page of COUPON entries plus a PAGED block between JSON and objects. fromJson builds
 * each nested object and gives it its sub-object, and toJson asks each one for its own JSON.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcCouponAvailableResponse implements Serializable
{
	public ArrayList<COUPON> coupons = new ArrayList<COUPON>();
	public PAGED paged;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// Replaced on every non-null parse, so paged is set afterwards and toJson will write the
		// key.
		PAGED paged = new PAGED();
		paged.fromJson(object.optJSONObject("paged"));
		this.paged = paged;
		
		// Items are appended to the existing list, so parsing twice into one instance keeps both
		// batches; a non-object element makes getJSONObject throw.
		jsonArray = object.optJSONArray("coupons");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				COUPON item = new COUPON();
				item.fromJson(jsonObject);
				coupons.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();

		if (this.paged != null) 
		{
			object.put("paged", this.paged.toJson());
		}
		
		// Written even when empty, so the output always has a coupons key, for example
		// "coupons":[] for no items.
		jsonArray = new JSONArray();
		for(int i=0;i< coupons.size();i++)
		{
			jsonArray.put(coupons.get(i).toJson());	
		}
		object.put("coupons",jsonArray); 

		return object;
	}
}
