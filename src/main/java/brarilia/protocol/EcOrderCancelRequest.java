/*
 * Carries an order identifier and a reason string for cancelling an order, both mapped to keys of
 * the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcOrderCancelRequest implements Serializable
{
	public String order;
	public String reason;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		// optString yields a default string instead of null for absent keys.
		this.order = object.optString("order");
		this.reason = object.optString("reason");

	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		// org.json's put removes the key for a null value, so an unset order or reason is left out
		// of the output.
		object.put("order", this.order);
		object.put("reason", this.reason);

		return object;
	}
}
