/*
 * Holds the consignee returned after an add, built from the nested "consignee" object and written
 * back under the same key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeAddResponse implements Serializable {

	public CONSIGNEE consignee;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A new CONSIGNEE is assigned even when the key is absent, so toJson then writes
		// "consignee".
		CONSIGNEE consignee_jsonObject = new CONSIGNEE();
		consignee_jsonObject.fromJson(jsonobject.optJSONObject("consignee"));
		this.consignee = consignee_jsonObject;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (this.consignee != null) {
			jsonObject.put("consignee", this.consignee.toJson());
		}
		return jsonObject;
	}

}
