/*
 * Holds a single integer flag read from and written to the "is_provided" key, with no other
 * fields.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcInvoiceStatusGetResponse implements Serializable
{
	public int is_provided;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		// An absent or non-numeric value becomes 0, which cannot be told apart from an explicit 0.
		this.is_provided = object.optInt("is_provided");

	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		object.put("is_provided", this.is_provided);

		return object;
	}
}
