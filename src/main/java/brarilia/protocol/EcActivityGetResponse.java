/*
 * Maps the single-activity answer onto one ACTIVITY, handing the nested object's fields to
 * ACTIVITY.fromJson and ACTIVITY.toJson.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcActivityGetResponse implements Serializable
{
	public ACTIVITY activity;

	/**
	 * activity stays null when the answer has no "activity" object.
	 */
	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		JSONObject jsonObject = object.optJSONObject("activity");
		if (jsonObject != null)
		{
			// A fresh ACTIVITY replaces any earlier one, so parsing again never merges two
			// answers.
			ACTIVITY activity = new ACTIVITY();
			activity.fromJson(jsonObject);
			this.activity = activity;
		}
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		// With no activity the result is {}, not a key holding null.
		if (this.activity != null) 
		{
			object.put("activity", this.activity.toJson());
		}
		return object;
	}
}
