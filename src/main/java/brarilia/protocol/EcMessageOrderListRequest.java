/*
 * Carries page and per_page as two integer JSON fields for a paged order message query, using
 * matching key names in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcMessageOrderListRequest implements Serializable
{
	public int page;
	public int per_page;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		// Missing values become 0, so {} parses to page 0 and per_page 0.
		this.page = object.optInt("page");
		this.per_page = object.optInt("per_page");

	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		object.put("page", this.page);
		object.put("per_page", this.per_page);

		return object;
	}
}
