/*
 * One page of categories. fromJson creates a PAGED from "paged" and a CATEGORY for each object in
 * "categories". toJson writes "paged" when it is set and always writes the categories array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCategoryListResponse implements Serializable {

	public PAGED paged;

	public ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// The PAGED is created even when the key is absent, so the field is non-null once fromJson
		// has run on a non-null input.
		PAGED paged_jsonObject = new PAGED();
		paged_jsonObject.fromJson(jsonobject.optJSONObject("paged"));
		this.paged = paged_jsonObject;
		// A missing or non-array value adds nothing. Categories are appended after any the list
		// already holds.
		JSONArray categories_jsonArray = jsonobject.optJSONArray("categories");
		if (categories_jsonArray != null) {
			int categories_jsonArrayLength = categories_jsonArray.length();
			for (int i = 0; i < categories_jsonArrayLength; i++) {
				// getJSONObject throws on a non-object element, which leaves the categories read
				// before it in the list.
				JSONObject jsonObject = categories_jsonArray.getJSONObject(i);
				CATEGORY category = new CATEGORY();
				category.fromJson(jsonObject);
				categories.add(category);
			}
		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (this.paged != null) {
			jsonObject.put("paged", this.paged.toJson());
		}
		// Always written, and it is an empty array when there are no categories.
		JSONArray categories_jsonArray = new JSONArray();
		int categoriesSize = categories.size();
		for (int i = 0; i < categoriesSize; i++) {
			categories_jsonArray.put(categories.get(i).toJson());
		}
		jsonObject.put("categories", categories_jsonArray);
		return jsonObject;
	}

}
