/*
 * Paging request for the consignee list, with page and per_page as ints under keys of the same
 * name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeListRequest implements Serializable {

	public int page;

	public int per_page;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// Missing or non-numeric keys read as 0, so an empty JSON object gives page 0 and per_page
		// 0.
		this.page = jsonobject.optInt("page");
		this.per_page = jsonobject.optInt("per_page");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("page", this.page);
		jsonObject.put("per_page", this.per_page);
		return jsonObject;
	}

}
