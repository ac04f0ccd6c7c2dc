/*
 * Holds one integer read from and written to the "count" key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcMessageCountResponse implements Serializable
{
	public int count;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		// An absent or non-numeric count reads as 0 rather than throwing.
		this.count = object.optInt("count");

	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		object.put("count", this.count);

		return object;
	}
}
