/*
 * Holds integer succeed and error_code, an error_desc string and a list of SHIPPING_VENDOR
 * entries, parsed from and written to keys of the same names.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShippingVendorListResponse implements Serializable {
	public int					succeed;
	public int					error_code;
	public String				error_desc;
	public ArrayList<SHIPPING_VENDOR>		vendors = new ArrayList<SHIPPING_VENDOR>();

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// Both ints default to 0 when their keys are absent or not numeric.
		succeed = json.optInt("succeed");
		error_code = json.optInt("error_code");
		// error_desc is read through Utils.getString, so its missing-key behaviour follows that
		// helper.
		error_desc = Utils.getString(json, "error_desc");
		jArray = json.optJSONArray("vendors");
		// A missing array leaves the list unchanged; vendors are appended, and a non-object
		// element throws after succeed, error_code and error_desc are already set.
		if(jArray != null)
			for(int i = 0; i < jArray.length(); i++) {
				JSONObject		jObject = jArray.getJSONObject(i);
				SHIPPING_VENDOR		item = new SHIPPING_VENDOR();

				item.fromJson(jObject);
				vendors.add(item);
			}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		// succeed and error_code are always written; a null error_desc drops its key.
		json.put("succeed", succeed);
		json.put("error_code", error_code);
		json.put("error_desc", error_desc);
		jArray = new JSONArray();
		for(int i = 0; i < vendors.size(); i++) {
			jArray.put(vendors.get(i).toJson());
		}
		// Always written, as an empty array when there are no vendors.
		json.put("vendors", jArray);
		return json;
	}
}
