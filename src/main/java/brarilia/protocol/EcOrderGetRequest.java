/*
 * Carries a single order identifier string under the "order" key, in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcOrderGetRequest implements Serializable
{
	public String order;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		// optString falls back to its default string when the key is absent.
		this.order = object.optString("order");

	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		// A null order is dropped from the output, because put removes the key.
		object.put("order", this.order);

		return object;
	}
}
