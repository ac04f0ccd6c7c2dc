/*
 * Holds the priced summary of an order: four amounts kept as the server's text, plus a list of
 * ORDER_PROMO discounts. fromJson fills the amounts and appends one ORDER_PROMO for each element
 * of promos. toJson writes the amounts and always emits a promos array, which is empty when the
 * list is.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The price of an order being confirmed. All amounts are text.
 */
public class ORDER_PRICE implements Serializable {
    public String product_price;    // 商品总价
    public String shipping_price;    // 运费
    public String discount_price;    // 优惠
    public String total_price;    // 应付总价
    public ArrayList<ORDER_PROMO> promos = new ArrayList<ORDER_PROMO>();    // 优惠明细

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        product_price = Utils.getString(json, "product_price");
        shipping_price = Utils.getString(json, "shipping_price");
        discount_price = Utils.getString(json, "discount_price");
        total_price = Utils.getString(json, "total_price");

        // Entries are appended to the existing list, which starts empty. A missing or non-array
        // promos key leaves the list unchanged.
        jsonArray = json.optJSONArray("promos");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object. That ends
                // the parse, and the entries read before it stay in the list.
                JSONObject item = jsonArray.getJSONObject(i);
                ORDER_PROMO promosItem = new ORDER_PROMO();
                promosItem.fromJson(item);
                promos.add(promosItem);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("product_price", product_price);
        json.put("shipping_price", shipping_price);
        json.put("discount_price", discount_price);
        json.put("total_price", total_price);

        jsonArray = new JSONArray();
        for (int i = 0; i < promos.size(); i++) {
            jsonArray.put(promos.get(i).toJson());
        }
        json.put("promos", jsonArray);

        return json;
    }
}
