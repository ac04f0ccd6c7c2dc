/*
 * Holds one CONSIGNEE read from, or written to, the "consignee" key of a JSON object; the nested
 * fields are converted by that type's own fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcConsigneeUpdateResponse implements Serializable
{
	public CONSIGNEE consignee;

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// A new CONSIGNEE is assigned even when the key is absent, in which case optJSONObject
		// hands it null.
		CONSIGNEE consignee = new CONSIGNEE();
		consignee.fromJson(object.optJSONObject("consignee"));
		this.consignee = consignee;
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();

		// The key is left out entirely while consignee is unset, rather than written as JSON null.
		if (this.consignee != null) 
		{
			object.put("consignee", this.consignee.toJson());
		}
		
		return object;
	}
}
