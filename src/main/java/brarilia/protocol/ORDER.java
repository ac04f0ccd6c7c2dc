/*
 * Converts an order between the server's JSON and objects. fromJson reads the flat fields itself
 * and hands nested objects and array elements to the fromJson of SHOP, CONSIGNEE, ORDER_SHIPPING,
 * ORDER_SCORE, ORDER_PROMO and ORDER_GOODS. toJson walks the same structure back out under the
 * same keys. The two lists start empty and are only appended to, and a missing shop or consignee
 * stays null, which toJson then omits.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order. It travels in Intents, so it and everything it holds are Serializable. shipping and
 * score are always set after fromJson, even when the answer leaves them out.
 */
public class ORDER implements Serializable {
    public String id;                   // 订单 ID (numeric text)
    public String sn;                   // 订单号
    /**
     * Parsed with optInt, so a missing or non-numeric status reads as 0.
     */
    public int status;                  // ENUM_ORDER_STATUS
    public String total;                // 订单总价
    public String discount_price;       // 优惠金额
    public SHOP shop;                   // 店铺
    public CONSIGNEE consignee;         // 收货地址
    public ORDER_SHIPPING shipping;     // 配送方式与运费
    public ORDER_SCORE score;           // 使用的积分
    /**
     * fromJson appends here without clearing, so a second parse into the same ORDER keeps the
     * earlier entries ahead of the new ones.
     */
    public ArrayList<ORDER_PROMO> promos = new ArrayList<ORDER_PROMO>();   // 优惠明细
    public ArrayList<ORDER_GOODS> goods = new ArrayList<ORDER_GOODS>();    // 商品
    public String comment;              // 买家留言
    public String created_at;           // 下单时间
    public String paid_at;              // 付款时间
    public String shipping_at;          // 发货时间
    public String finish_at;            // 完成时间

    /**
     * The shipping chosen for an order. price is the fee as text; this is not SHIPPING_VENDOR,
     * whose price is a SHIPPING_FEE.
     */
    public static class ORDER_SHIPPING implements Serializable {
        public String id;
        public String code;
        public String name;
        public String price;

        /**
         * Leaves every field untouched on null, which lets ORDER.fromJson pass the null from
         * optJSONObject straight through when "shipping" is absent, so id, code, name and price
         * stay null.
         */
        public void fromJson(JSONObject json) throws JSONException {
            if (json == null)
                return;
            id = Utils.getString(json, "id");
            code = Utils.getString(json, "code");
            name = Utils.getString(json, "name");
            price = Utils.getString(json, "price");
        }

        /**
         * Null fields are left out, since JSONObject.put removes the key when the value is null.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("code", code);
            json.put("name", name);
            json.put("price", price);
            return json;
        }
    }

    /**
     * The points spent on an order and the money they are worth.
     */
    public static class ORDER_SCORE implements Serializable {
        /**
         * Stays 0 when fromJson finds the key missing or not numeric.
         */
        public int score;
        public String price;

        public void fromJson(JSONObject json) throws JSONException {
            if (json == null)
                return;
            score = json.optInt("score");
            price = Utils.getString(json, "price");
        }

        /**
         * score is always written, as 0 when unset, while a null price is dropped by put.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("score", score);
            json.put("price", price);
            return json;
        }
    }

    /**
     * Returns at once on null. Each array element must be a JSON object, because getJSONObject
     * otherwise throws JSONException, which leaves this ORDER partly filled with only the fields
     * read before it.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        sn = Utils.getString(json, "sn");
        status = json.optInt("status");
        total = Utils.getString(json, "total");
        discount_price = Utils.getString(json, "discount_price");

        // shop and consignee stay null when absent: the order list may leave them out.
        JSONObject item = json.optJSONObject("shop");
        if (item != null) {
            shop = new SHOP();
            shop.fromJson(item);
        }
        item = json.optJSONObject("consignee");
        if (item != null) {
            consignee = new CONSIGNEE();
            consignee.fromJson(item);
        }

        // Always built: for {"id":"7"} optJSONObject gives null, ORDER_SHIPPING.fromJson returns
        // at once, and shipping becomes an object whose four fields are null.
        ORDER_SHIPPING shippingItem = new ORDER_SHIPPING();
        shippingItem.fromJson(json.optJSONObject("shipping"));
        shipping = shippingItem;

        // Same pattern: with no "score" key, score holds an ORDER_SCORE with score 0 and price
        // null.
        ORDER_SCORE scoreItem = new ORDER_SCORE();
        scoreItem.fromJson(json.optJSONObject("score"));
        score = scoreItem;

        // A missing key, or a value that is not an array, skips the loop. With "promos":[1],
        // getJSONObject(0) throws and parsing stops before goods.
        jsonArray = json.optJSONArray("promos");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ORDER_PROMO promo = new ORDER_PROMO();
                promo.fromJson(jsonArray.getJSONObject(i));
                promos.add(promo);
            }
        }

        jsonArray = json.optJSONArray("goods");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ORDER_GOODS goodsItem = new ORDER_GOODS();
                goodsItem.fromJson(jsonArray.getJSONObject(i));
                goods.add(goodsItem);
            }
        }

        comment = Utils.getString(json, "comment");
        created_at = Utils.getString(json, "created_at");
        paid_at = Utils.getString(json, "paid_at");
        shipping_at = Utils.getString(json, "shipping_at");
        finish_at = Utils.getString(json, "finish_at");
    }

    /**
     * Builds a new object on each call. promos and goods are always written, as [] when empty, so
     * a parsed order written back gains both arrays even if the input lacked them.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("sn", sn);
        json.put("status", status);
        json.put("total", total);
        json.put("discount_price", discount_price);
        if (shop != null)
            json.put("shop", shop.toJson());
        if (consignee != null)
            json.put("consignee", consignee.toJson());
        if (shipping != null)
            json.put("shipping", shipping.toJson());
        if (score != null)
            json.put("score", score.toJson());

        jsonArray = new JSONArray();
        for (int i = 0; i < promos.size(); i++) {
            jsonArray.put(promos.get(i).toJson());
        }
        json.put("promos", jsonArray);

        jsonArray = new JSONArray();
        for (int i = 0; i < goods.size(); i++) {
            jsonArray.put(goods.get(i).toJson());
        }
        json.put("goods", jsonArray);

        // Any of these that are null are left out of the output, because put removes the key for a
        // null value.
        json.put("comment", comment);
        json.put("created_at", created_at);
        json.put("paid_at", paid_at);
        json.put("shipping_at", shipping_at);
        json.put("finish_at", finish_at);
        return json;
    }
}
