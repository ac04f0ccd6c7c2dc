/*
 * Maps a list of ORDER_CANCEL_REASON entries to and from the JSON key reasons, converting each
 * element with the element type's own methods and keeping array order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderReasonListResponse implements Serializable {

	public ArrayList<ORDER_CANCEL_REASON> reasons = new ArrayList<ORDER_CANCEL_REASON>();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// Entries are appended to the existing list, so parsing twice into the same instance
		// doubles it; a missing reasons key leaves the list unchanged.
		jsonArray = jsonObject.optJSONArray("reasons");
		if(jsonArray != null) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject tempJsonObject = jsonArray.getJSONObject(i);
				ORDER_CANCEL_REASON reasons = new ORDER_CANCEL_REASON();
				reasons.fromJson(tempJsonObject);
				this.reasons.add(reasons);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonArray = new JSONArray();
		for(int i = 0; i < reasons.size(); i++) {
			jsonArray.put(reasons.get(i).toJson());
		}
		jsonObject.put("reasons", jsonArray);
		return jsonObject;
	}
}
