/*
 * Pairs a PAGED block with a list of BRAND entries under "brands". Both are parsed and written by
 * their own classes.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBrandListResponse implements Serializable {
	public PAGED paged;
	public ArrayList<BRAND> brands = new ArrayList<BRAND>();

	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return;
		}
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayBrands = new JSONArray();

		// A PAGED is built and assigned even when the key is absent, so paged is never null after
		// a non-null argument.
		JSONObjectPaged = json.optJSONObject("paged");
		PAGED pagedPojo = new PAGED();
		pagedPojo.fromJson(JSONObjectPaged);
		this.paged = pagedPojo;

		// Brands are appended in JSON order and are not cleared first. A non-object element makes
		// getJSONObject throw.
		JSONArrayBrands = json.optJSONArray("brands");
		if (JSONArrayBrands != null) {
			for (int i = 0; i < JSONArrayBrands.length(); i++) {
				JSONObject JSONObjectBrands = JSONArrayBrands.getJSONObject(i);
				BRAND bRANDPojo = new BRAND();
				bRANDPojo.fromJson(JSONObjectBrands);
				brands.add(bRANDPojo);
			}
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayBrands = new JSONArray();

		// paged is skipped when null. The brands array is always written, even when it is empty.
		if (paged != null) {
			json.put("paged", paged.toJson());
		}

		JSONArrayBrands = new JSONArray();
		for (int i = 0; i < brands.size(); i++) {
			BRAND object = brands.get(i);
			JSONArrayBrands.put(object.toJson());
		}
		json.put("brands", JSONArrayBrands);

		return json;
	}

}
