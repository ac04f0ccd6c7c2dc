/*
 * Sends the cart item ids for which promotions are requested. The "cart_good_id" string array maps
 * to an ArrayList and back in the same order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartPromosRequest implements Serializable {

	public ArrayList<String> cart_good_id = new ArrayList<String>();

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// If the key is missing or not an array, nothing is added and the list keeps its earlier
		// contents.
		JSONArray cart_good_id_jsonArray = jsonobject.optJSONArray("cart_good_id");
		if (cart_good_id_jsonArray != null) {
			int cart_good_id_jsonArrayLength = cart_good_id_jsonArray.length();
			for (int i = 0; i < cart_good_id_jsonArrayLength; i++) {
				// optString converts a non-string element to its text, so a numeric id 12 is
				// stored as "12".
				cart_good_id.add(cart_good_id_jsonArray.optString(i));
			}
		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONArray cart_good_id_jsonArray = new JSONArray();
		int cart_good_idSize = cart_good_id.size();
		for (int i = 0; i < cart_good_idSize; i++) {
			cart_good_id_jsonArray.put(cart_good_id.get(i));
		}
		jsonObject.put("cart_good_id", cart_good_id_jsonArray);
		return jsonObject;
	}

}
