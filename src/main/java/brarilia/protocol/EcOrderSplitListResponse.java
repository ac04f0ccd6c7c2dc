/*
 * Wraps a list of ORDER_SPLIT entries under the JSON key order_split, parsing each array element
 * and writing each entry through ORDER_SPLIT's own methods in list order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderSplitListResponse implements Serializable {

	public ArrayList<ORDER_SPLIT> order_split = new ArrayList<ORDER_SPLIT>();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// When order_split is missing or not an array, optJSONArray gives null and the list keeps
		// its prior contents; elements that are found are appended, not substituted.
		jsonArray = jsonObject.optJSONArray("order_split");
		if(jsonArray != null) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject tempJsonObject = jsonArray.getJSONObject(i);
				ORDER_SPLIT order_split = new ORDER_SPLIT();
				order_split.fromJson(tempJsonObject);
				this.order_split.add(order_split);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonArray = new JSONArray();
		for(int i = 0; i < order_split.size(); i++) {
			jsonArray.put(order_split.get(i).toJson());
		}
		jsonObject.put("order_split", jsonArray);
		return jsonObject;
	}
}
