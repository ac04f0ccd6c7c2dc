/*
 * Carries the paging numbers for a notice list query as two integer JSON fields, with key names
 * matching the field names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcNoticeListRequest implements Serializable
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
		// Absent values read as 0 rather than throwing; {"page":2} gives page 2 and per_page 0.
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
