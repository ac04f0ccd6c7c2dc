/*
 * Holds a shop, a list of SHIPPING_PRODUCT entries and an address, each mapped to the JSON key of
 * the same name, with each product converted by SHIPPING_PRODUCT's own methods.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 배송사 목록을 가져온다.
public class EcShippingVendorListRequest implements Serializable {
	public String				shop;
	public ArrayList<SHIPPING_PRODUCT>		products = new ArrayList<SHIPPING_PRODUCT>();
	public String				address;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// Keys are read in order shop, products, address; if a product element is not an object,
		// getJSONObject throws and address is left unread.
		shop = json.optString("shop");
		jArray = json.optJSONArray("products");
		// A missing array leaves the list unchanged; entries are appended rather than replacing
		// earlier ones.
		if(jArray != null)
			for(int i = 0; i < jArray.length(); i++) {
				JSONObject		jObject = jArray.getJSONObject(i);
				SHIPPING_PRODUCT		item = new SHIPPING_PRODUCT();

				item.fromJson(jObject);
				products.add(item);
			}
		// An absent address becomes an empty string.
		address = json.optString("address");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		json.put("shop", shop);
		jArray = new JSONArray();
		for(int i = 0; i < products.size(); i++) {
			jArray.put(products.get(i).toJson());
		}
		// products is always written, as an empty array when the list is empty.
		json.put("products", jArray);
		json.put("address", address);
		return json;
	}
}
