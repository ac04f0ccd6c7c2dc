/*
 * Holds the single "good" value for removing an item from the cart, read from and written to JSON
 * under that key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartDeleteRequest implements Serializable {

	public String good;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// An absent key yields the empty string, not null.
		this.good = jsonobject.optString("good");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("good", this.good);
		return jsonObject;
	}

}
