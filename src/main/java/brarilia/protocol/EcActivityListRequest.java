/*
 * Request body of the activity list call with no fields: fromJson reads nothing, and toJson always
 * returns an empty JSON object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcActivityListRequest implements Serializable
{
	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		return object;
	}
}
