/*
 * Holds one cart line: the product, the chosen property and attribute values, the quantity, the
 * stock for those attributes and the price, converted to and from JSON. fromJson reads strings
 * through Utils.getString and numbers through optInt, and parses the product sub-object into a new
 * PRODUCT. toJson writes the same keys back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应的json约定中的cart_goods对象
 */

public class CART_GOODS implements Serializable {

    /**
     * 商品id
     */
    public String id;
    /**
     * 商品对象
     */
    public PRODUCT product;
    /**
     * 商品属性
     */
    public String property;
    /**
     * 商品具体属性值
     */
    public String attrs;
    /**
     * 购买商品数量
     */
    public int amount = 0;
    /**
     * 属性对应的库存
     */
    public int attr_stock = 0;
    /**
     * 价格
     */
    public String price;

    public void fromJson(JSONObject jo) throws JSONException {
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        id = Utils.getString(jo, "id");
        // A PRODUCT is created on every parse, so product is non-null after fromJson even when the
        // key is missing.
        product = new PRODUCT();
        product.fromJson(jo.optJSONObject("product"));
        property = Utils.getString(jo, "property");
        attrs = Utils.getString(jo, "attrs");
        // A missing amount or attr_stock reads as 0.
        amount = jo.optInt("amount");
        attr_stock = jo.optInt("attr_stock");
        price = Utils.getString(jo, "price");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        jo.put("id", id);
        if (product != null)
            jo.put("product", product.toJson());
        jo.put("property", property);
        jo.put("attrs", attrs);
        jo.put("amount", amount);
        jo.put("attr_stock", attr_stock);
        // price is a string, so it goes out exactly as held, with no rounding.
        jo.put("price", price);
        return jo;
    }
}
