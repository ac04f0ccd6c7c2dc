/*
 * Parses one page of category search results: "paged" goes to a PAGED object and "categories" to a
 * list of CATEGORY items, each converted by that type's own methods. toJson writes the same two
 * keys back in a form fromJson can read again.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSearchCategoryListResponse implements Serializable {
	/**
	 * Starts empty rather than null, so toJson can always iterate it.
	 */
	public ArrayList<CATEGORY>		categories = new ArrayList<CATEGORY>();
	public PAGED				paged;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// paged is replaced on every non-null input, even when "paged" is absent, in which case
		// PAGED.fromJson receives null.
		PAGED					paged = new PAGED();
		paged.fromJson(json.optJSONObject("paged"));
		this.paged = paged;

		jArray = json.optJSONArray("categories");
		// A missing array leaves the list unchanged; items are appended, not swapped in, so
		// repeated parsing accumulates entries.
		if(jArray != null)
			for(int i = 0; i < jArray.length(); i++) {
				// A non-object element makes getJSONObject throw, leaving the items before it
				// already in the list.
				JSONObject		jObject = jArray.getJSONObject(i);
				CATEGORY		item = new CATEGORY();

				item.fromJson(jObject);
				categories.add(item);
			}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		if(paged != null) {
			json.put("paged", paged.toJson());
		}
		jArray = new JSONArray();
		for(int i = 0; i < categories.size(); i++) {
			jArray.put(categories.get(i).toJson());
		}
		// Always written, as an empty array when there are no categories.
		json.put("categories", jArray);
		return json;
	}
}
