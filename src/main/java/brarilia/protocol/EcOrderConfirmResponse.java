/*
 * Holds one ORDER taken from the "order" key of a reply and written back under the same key, with
 * that type doing the nested conversion.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcOrderConfirmResponse implements Serializable
{
	public ORDER order;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// Created even when the key is absent, in which case optJSONObject passes null to
		// ORDER.fromJson.
		ORDER order = new ORDER();
		order.fromJson(object.optJSONObject("order"));
		this.order = order;
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();

		// Only written once order is set, so a fresh instance serializes to {}.
		if (this.order != null) 
		{
			object.put("order", this.order.toJson());
		}
		
		return object;
	}
}
