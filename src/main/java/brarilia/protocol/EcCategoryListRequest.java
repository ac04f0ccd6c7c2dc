/*
 * Query for a page of categories, filtered by shop and category strings, with int page and
 * per_page values.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCategoryListRequest implements Serializable {

	public String shop;

	public String category;

	public int page;

	public int per_page;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// Absent string keys become the empty string. Absent int keys become 0.
		this.shop = jsonobject.optString("shop");
		this.category = jsonobject.optString("category");
		this.page = jsonobject.optInt("page");
		this.per_page = jsonobject.optInt("per_page");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// A null shop or category is left out of the output, because org.json removes keys put
		// with null.
		jsonObject.put("shop", this.shop);
		jsonObject.put("category", this.category);
		jsonObject.put("page", this.page);
		jsonObject.put("per_page", this.per_page);
		return jsonObject;
	}

}
