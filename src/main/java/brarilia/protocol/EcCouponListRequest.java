/*
 * Carries a status filter and two paging numbers for a coupon list query, as three integer JSON
 * fields whose keys match the field names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcCouponListRequest implements Serializable
{
	public int status;
	public int page;
	public int per_page;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		// optInt leaves 0 for absent or unparseable values, so a missing status reads the same as
		// an explicit 0.
		this.status = object.optInt("status");
		this.page = object.optInt("page");
		this.per_page = object.optInt("per_page");

	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		object.put("status", this.status);
		object.put("page", this.page);
		object.put("per_page", this.per_page);

		return object;
	}
}
