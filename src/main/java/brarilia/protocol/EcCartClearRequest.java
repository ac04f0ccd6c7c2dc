/*
 * Empty body for clearing the cart. fromJson reads nothing and toJson returns an empty JSONObject,
 * so the class only keeps the same fromJson/toJson shape as its siblings.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartClearRequest implements Serializable {


	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		return jsonObject;
	}

}
