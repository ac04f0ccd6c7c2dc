/*
 * Carries one cart item reference and its new quantity, mapped to the "good" and "amount" keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartUpdateRequest implements Serializable {

	public String good;

	public int amount;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		this.good = jsonobject.optString("good");
		// optInt parses a string such as "3" to 3. A missing or unparsable amount becomes 0.
		this.amount = jsonobject.optInt("amount");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("good", this.good);
		jsonObject.put("amount", this.amount);
		return jsonObject;
	}

}
