/*
 * Holds paging data as a PAGED and a list of PRODUCT entries, mapping them to the keys paged and
 * products through each nested type's own conversion methods.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductLikedListResponse implements Serializable {

	public PAGED paged;

	public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// paged is always replaced by a new PAGED, even when the key is absent and null is passed
		// in.
		JSONObject tempJsonObject = jsonObject.optJSONObject("paged");
		PAGED tempPaged = new PAGED();
		tempPaged.fromJson(tempJsonObject);
		paged = tempPaged;
		// Products are appended without clearing, so an instance reused for a second page gathers
		// both pages' entries.
		jsonArray = jsonObject.optJSONArray("products");
		if(jsonArray != null) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject tempJsonObject1 = jsonArray.getJSONObject(i);
				PRODUCT products = new PRODUCT();
				products.fromJson(tempJsonObject1);
				this.products.add(products);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// paged is skipped when null, while products is always written, as [] when empty.
		if(paged != null) {
			jsonObject.put("paged", paged.toJson());
		}
		jsonArray = new JSONArray();
		for(int i = 0; i < products.size(); i++) {
			jsonArray.put(products.get(i).toJson());
		}
		jsonObject.put("products", jsonArray);
		return jsonObject;
	}
}
