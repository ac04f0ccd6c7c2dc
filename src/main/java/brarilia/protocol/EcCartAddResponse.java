/*
 * Wraps the single CART_GOODS entry of a cart-add reply, and delegates its parsing and output to
 * CART_GOODS.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartAddResponse implements Serializable {

    // 购物车产品
    public CART_GOODS cart_goods;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONObject jsonStruct;
        JSONArray jsonArray = new JSONArray();

        // A fresh CART_GOODS is stored even when the reply has no "cart_goods" object, in which
        // case null is passed to its fromJson.
        jsonStruct = json.optJSONObject("cart_goods");
        CART_GOODS goods = new CART_GOODS();
        goods.fromJson(jsonStruct);
        cart_goods = goods;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonStruct;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // When cart_goods is null, toJson returns an empty object.
        if (this.cart_goods != null) {
            jsonStruct = this.cart_goods.toJson();
            json.put("cart_goods", jsonStruct);
        }
        return json;
    }
}
