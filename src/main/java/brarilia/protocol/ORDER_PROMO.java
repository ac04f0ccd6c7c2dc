package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A discount applied to an order: promo names the kind (cashgift, score, preferential,
 * goods_reduction, order_reduction, coupon_reduction), price is the amount taken off as text.
 */
public class ORDER_PROMO implements Serializable {
    public String promo;
    public String price;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        promo = Utils.getString(json, "promo");
        price = Utils.getString(json, "price");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("promo", promo);
        json.put("price", price);
        return json;
    }
}
