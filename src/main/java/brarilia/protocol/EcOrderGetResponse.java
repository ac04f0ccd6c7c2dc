/*
 * Holds one ORDER parsed from the "order" key of a reply and serialized back under the same key by
 * that type's own methods.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcOrderGetResponse implements Serializable
{
	public ORDER order;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// Assigned even if the key is missing, so order is non-null after any non-null parse.
		ORDER order = new ORDER();
		order.fromJson(object.optJSONObject("order"));
		this.order = order;
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();

		// Skipped while unset, so toJson on a fresh instance gives an empty object.
		if (this.order != null) 
		{
			object.put("order", this.order.toJson());
		}
		
		return object;
	}
}
