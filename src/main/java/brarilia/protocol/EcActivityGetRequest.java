/*
 * Holds the one form value of the single-activity call and converts it to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcActivityGetRequest implements Serializable
{
	public String activity;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		// optString gives an empty string, not null, when "activity" is missing, so a round trip
		// turns an absent id into "".
		this.activity = object.optString("activity");
	}

	/**
	 * A null activity id is left out of the object.
	 */
	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		object.put("activity", this.activity);
		return object;
	}
}
