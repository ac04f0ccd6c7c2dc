/*
 * Holds an attachment's id, name, int price and two timestamps, and converts them to and from a
 * flat JSONObject with matching keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_ATTACHMENT implements Serializable {
	public String 			id;
	public String 			name;
	public int 				price;
	public String 			created_at;
	public String 			updated_at;

     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        name = Utils.getString(json, "name");
        // Unlike PRODUCT, price is an int here: optInt gives 0 when the key is missing and
        // truncates a decimal, so 9.9 becomes 9.
        price = json.optInt("price");
        created_at = Utils.getString(json, "created_at");
        updated_at = Utils.getString(json, "updated_at");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("name", name);
        // price is always written, so an attachment parsed without a price is written back with
        // "price":0.
        json.put("price", price);
        json.put("created_at", created_at);
        json.put("updated_at", updated_at);
        return json;
    }

};
