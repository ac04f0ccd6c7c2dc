/*
 * Wraps the order that checkout returns, converting the nested "order" object to an ORDER and
 * back.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartCheckoutResponse implements Serializable {

	public ORDER order;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A new ORDER is assigned even when the key is absent. After fromJson the field is
		// therefore non-null, and toJson writes an "order" entry.
		ORDER order_jsonObject = new ORDER();
		order_jsonObject.fromJson(jsonobject.optJSONObject("order"));
		this.order = order_jsonObject;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (this.order != null) {
			jsonObject.put("order", this.order.toJson());
		}
		return jsonObject;
	}

}
