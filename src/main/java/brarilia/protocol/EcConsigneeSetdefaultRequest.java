/*
 * Names the consignee to make the default through one "consignee" string, read and written under
 * that key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeSetdefaultRequest implements Serializable {

	public String consignee;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A missing key gives the empty string, not null.
		this.consignee = jsonobject.optString("consignee");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("consignee", this.consignee);
		return jsonObject;
	}

}
