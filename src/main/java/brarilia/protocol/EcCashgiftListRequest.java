/*
 * Paging parameters plus a status filter for listing cash gifts. All three are ints keyed by their
 * field names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCashgiftListRequest implements Serializable {

	public int page;

	public int per_page;

	public int status;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		this.page = jsonobject.optInt("page");
		this.per_page = jsonobject.optInt("per_page");
		// A missing or non-numeric status reads as 0, the same value an unset field sends from
		// toJson.
		this.status = jsonobject.optInt("status");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("page", this.page);
		jsonObject.put("per_page", this.per_page);
		jsonObject.put("status", this.status);
		return jsonObject;
	}

}
