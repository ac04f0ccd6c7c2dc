/*
 * Maps one goods line of an order to and from JSON. fromJson reads the scalar keys and hands the
 * nested product object to PRODUCT.fromJson; toJson writes the same keys back and nests
 * product.toJson() when a product is set. Prices stay as the server's text, and only the amount
 * and the reviewed flag are typed.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods line of an order.
 */
public class ORDER_GOODS implements Serializable {
    public String id;    // 订单商品 ID
    public PRODUCT product;    // 商品
    public String property;    // 所选属性的文字
    public String attachment;    // 附件
    public int total_amount;    // 数量
    public String product_price;    // 单价
    public String total_price;    // 小计
    public boolean is_reviewed;    // 已评价

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");

        // optJSONObject gives null when the key is missing or is not an object, so
        // PRODUCT.fromJson decides what an absent product leaves in the new object that is
        // assigned here.
        PRODUCT productItem = new PRODUCT();
        productItem.fromJson(json.optJSONObject("product"));
        product = productItem;

        property = Utils.getString(json, "property");
        attachment = Utils.getString(json, "attachment");
        // optInt and optBoolean give 0 and false for a missing or unreadable key, so an absent
        // amount reads as zero items.
        total_amount = json.optInt("total_amount");
        product_price = Utils.getString(json, "product_price");
        total_price = Utils.getString(json, "total_price");
        is_reviewed = json.optBoolean("is_reviewed");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        // With no product the key is left out entirely rather than written as null.
        if (product != null)
            json.put("product", product.toJson());
        json.put("property", property);
        json.put("attachment", attachment);
        json.put("total_amount", total_amount);
        json.put("product_price", product_price);
        json.put("total_price", total_price);
        json.put("is_reviewed", is_reviewed);
        return json;
    }
}
