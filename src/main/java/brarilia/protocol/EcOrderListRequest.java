/*
 * Carries a status filter plus page and per_page for an order list query, as three integer JSON
 * fields with matching key names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcOrderListRequest implements Serializable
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
		// optInt turns absent or non-numeric values into 0, so {} parses to status 0, page 0 and
		// per_page 0.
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
