/*
 * Parses a "status" array of SHIPPING_STATUS entries plus vendor_name and code strings, leaving
 * each entry to SHIPPING_STATUS's own conversion; toJson writes the same three keys back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShippingStatusGetResponse implements Serializable {
	/**
	 * Starts empty rather than null, so toJson can always iterate it.
	 */
	public ArrayList<SHIPPING_STATUS>		status = new ArrayList<SHIPPING_STATUS>();
	public String				vendor_name;
	public String				code;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		jArray = json.optJSONArray("status");
		// A missing array leaves the list as it was; entries are appended, so repeated parsing
		// accumulates them.
		if(jArray != null)
			for(int i = 0; i < jArray.length(); i++) {
				JSONObject		jObject = jArray.getJSONObject(i);
				SHIPPING_STATUS	item = new SHIPPING_STATUS();

				item.fromJson(jObject);
				status.add(item);
			}
		// These two strings are read after the array, so a non-object status element throws before
		// they are set. They go through Utils.getString rather than optString.
		vendor_name = Utils.getString(json, "vendor_name");
		code = Utils.getString(json, "code");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		jArray = new JSONArray();
		for(int i = 0; i < status.size(); i++) {
			jArray.put(status.get(i).toJson());
		}
		// status is always written, even when empty, while a null vendor_name or code drops its
		// key.
		json.put("status", jArray);
		json.put("vendor_name", vendor_name);
		json.put("code", code);
		return json;
	}
}
