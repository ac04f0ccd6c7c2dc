/*
 * Holds the cart contents as a list of CART_GOODS_GROUP entries. fromJson builds one group per
 * element of "goods_groups", and toJson turns each group back into an array element in list order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartGetResponse implements Serializable {

	public ArrayList<CART_GOODS_GROUP> goods_groups = new ArrayList<CART_GOODS_GROUP>();

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A missing or non-array value leaves the list unchanged. Parsed groups are appended after
		// any already held.
		JSONArray goods_groups_jsonArray = jsonobject.optJSONArray("goods_groups");
		if (goods_groups_jsonArray != null) {
			int goods_groups_jsonArrayLength = goods_groups_jsonArray.length();
			for (int i = 0; i < goods_groups_jsonArrayLength; i++) {
				// getJSONObject throws JSONException when an element is not an object. Parsing
				// then stops, and the groups read before it stay in the list.
				JSONObject jsonObject = goods_groups_jsonArray.getJSONObject(i);
				CART_GOODS_GROUP cart_goods_group = new CART_GOODS_GROUP();
				cart_goods_group.fromJson(jsonObject);
				goods_groups.add(cart_goods_group);
			}
		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONArray goods_groups_jsonArray = new JSONArray();
		int goods_groupsSize = goods_groups.size();
		for (int i = 0; i < goods_groupsSize; i++) {
			// toJson always emits "goods_groups", as an empty array when the list is empty.
			goods_groups_jsonArray.put(goods_groups.get(i).toJson());
		}
		jsonObject.put("goods_groups", goods_groups_jsonArray);
		return jsonObject;
	}

}
