/*
 * Holds a stock entry (id, goods_attr, goods_attr_price and an int stock_number) and converts it
 * to and from JSON; PRODUCT keeps a list of these built from its "stock" array.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_STOCK implements Serializable {
	public String 			id;
	public String 			goods_attr;
	public String 			goods_attr_price;
	public int 				stock_number;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        goods_attr = Utils.getString(json, "goods_attr");
        goods_attr_price = Utils.getString(json, "goods_attr_price");
        // optInt returns 0 when stock_number is missing or not numeric, so a 0 here cannot tell an
        // absent count from a real zero.
        stock_number = json.optInt("stock_number");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("goods_attr", goods_attr);
        json.put("goods_attr_price", goods_attr_price);
        // stock_number is always written, even when it is 0.
        json.put("stock_number", stock_number);
        return json;
    }

};
