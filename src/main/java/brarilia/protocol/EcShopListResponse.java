/*
 * Parses one page of shops: "paged" goes to a PAGED object and "shops" to a list of SHOP items,
 * each converted by that type's own methods. toJson writes both keys back in a form fromJson can
 * read again.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopListResponse implements Serializable {
	/**
	 * Starts empty rather than null, so toJson can always iterate it.
	 */
	public ArrayList<SHOP>		shops = new ArrayList<SHOP>();
	public PAGED				paged;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// paged is replaced on every non-null input; when "paged" is absent, PAGED.fromJson
		// receives null.
		PAGED					paged = new PAGED();
		paged.fromJson(json.optJSONObject("paged"));
		this.paged = paged;

		jArray = json.optJSONArray("shops");
		// A missing array leaves the list unchanged; items are appended, so reusing one instance
		// accumulates shops.
		if(jArray != null)
			for(int i = 0; i < jArray.length(); i++) {
				// A non-object element throws JSONException, leaving the items before it in the
				// list.
				JSONObject		jObject = jArray.getJSONObject(i);
				SHOP			item = new SHOP();

				item.fromJson(jObject);
				shops.add(item);
			}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		if(paged != null) {
			json.put("paged", paged.toJson());
		}
		jArray = new JSONArray();
		for(int i = 0; i < shops.size(); i++) {
			jArray.put(shops.get(i).toJson());
		}
		// Always written, as an empty array when there are no shops.
		json.put("shops", jArray);
		return json;
	}
}
