/*
 * Carries an "after" string and an integer type for a message count query, each mapped to a key of
 * the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcMessageCountRequest implements Serializable
{
	/**
	 * Passed through as text; nothing here parses or checks its format.
	 */
	public String after;
	public int type;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		// optString gives a default string instead of null when the key is absent, and optInt
		// gives 0.
		this.after = object.optString("after");
		this.type = object.optInt("type");

	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		object.put("after", this.after);
		object.put("type", this.type);

		return object;
	}
}
