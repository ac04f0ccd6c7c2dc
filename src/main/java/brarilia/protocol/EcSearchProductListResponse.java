/*
 * Parses one page of product search results: "paged" goes to a PAGED object and "products" to a
 * list of PRODUCT items, each converted by that type's own methods. toJson writes both keys back
 * in a form fromJson accepts.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSearchProductListResponse implements Serializable {
	/**
	 * Starts empty rather than null, so toJson never has to check it.
	 */
	public ArrayList<PRODUCT>		products = new ArrayList<PRODUCT>();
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

		jArray = json.optJSONArray("products");
		// A missing array leaves the list unchanged; items are appended, so reusing one instance
		// accumulates products.
		if(jArray != null)
			for(int i = 0; i < jArray.length(); i++) {
				// A non-object element throws JSONException, with the items before it already
				// added.
				JSONObject		jObject = jArray.getJSONObject(i);
				PRODUCT			item = new PRODUCT();

				item.fromJson(jObject);
				products.add(item);
			}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		if(paged != null) {
			json.put("paged", paged.toJson());
		}
		jArray = new JSONArray();
		for(int i = 0; i < products.size(); i++) {
			jArray.put(products.get(i).toJson());
		}
		// Always written, as an empty array when there are no products.
		json.put("products", jArray);
		return json;
	}
}
