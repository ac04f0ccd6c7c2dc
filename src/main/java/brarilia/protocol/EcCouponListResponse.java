/*
 * Turns a coupon list reply into a PAGED block plus an ordered COUPON list and back. Each nested
 * element is built fresh and filled by its own fromJson, in array order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcCouponListResponse implements Serializable
{
	public PAGED paged;
	public ArrayList<COUPON> coupons = new ArrayList<COUPON>();

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// Assigned unconditionally, so even {} yields a non-null paged and a later toJson emits
		// "paged".
		PAGED paged = new PAGED();
		paged.fromJson(object.optJSONObject("paged"));
		this.paged = paged;
		
		// Appends rather than replaces, so a list with 2 entries parsed into an instance already
		// holding 3 ends with 5.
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
		
		// The list order is kept: element i of coupons becomes index i of the output array.
		jsonArray = new JSONArray();
		for(int i=0;i< coupons.size();i++)
		{
			jsonArray.put(coupons.get(i).toJson());	
		}
		object.put("coupons",jsonArray); 

		return object;
	}
}
