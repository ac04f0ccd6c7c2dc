/*
 * Carries a single order identifier string under the "order" key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcOrderConfirmRequest implements Serializable
{
	public String order;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		// An absent key gives optString's default string rather than null.
		this.order = object.optString("order");

	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		// A null order leaves the key out, because put with null removes it.
		object.put("order", this.order);

		return object;
	}
}
