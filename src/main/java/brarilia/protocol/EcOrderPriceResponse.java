/*
 * Holds a priced-order reply, one ORDER_PRICE and a list of ORDER_SPLIT entries, and maps it to
 * and from JSON under the keys order_price and order_split. Each nested value is converted by its
 * own type's fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderPriceResponse implements Serializable {

	public ORDER_PRICE order_price;
	public ArrayList<ORDER_SPLIT> order_split = new ArrayList<ORDER_SPLIT>();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A fresh ORDER_PRICE is built and handed the nested object even when the key is absent
		// and optJSONObject gives null, so order_price is never null after a non-null parse.
		JSONObject tempJsonObject = jsonObject.optJSONObject("order_price");
		ORDER_PRICE tempOrder_price = new ORDER_PRICE();
		tempOrder_price.fromJson(tempJsonObject);
		order_price = tempOrder_price;
		jsonArray = jsonObject.optJSONArray("order_split");
		if(jsonArray != null) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject tempJsonObject1 = jsonArray.getJSONObject(i);
				ORDER_SPLIT order_split = new ORDER_SPLIT();
				order_split.fromJson(tempJsonObject1);
				this.order_split.add(order_split);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// order_price is left out when null, while order_split is always written, as [] when
		// empty.
		if(order_price != null) {
			jsonObject.put("order_price", order_price.toJson());
		}
		jsonArray = new JSONArray();
		for(int i = 0; i < order_split.size(); i++) {
			jsonArray.put(order_split.get(i).toJson());
		}
		jsonObject.put("order_split", jsonArray);
		return jsonObject;
	}
}
