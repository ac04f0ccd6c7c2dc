/*
 * Groups one shop's cart lines with that shop's totals. fromJson parses the shop into a new SHOP,
 * turns each element of goods into a CART_GOODS appended to the list, then reads total_price and
 * total_amount as ints. toJson writes the shop when present, the goods array (empty if there are
 * none) and both totals.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车内某家店的商品群；它定义了单个店铺的购物车信息。
 */
public class CART_GOODS_GROUP implements Serializable {

    /**
     * 店铺对象
     */
    public SHOP shop;
    /**
     * 商品对象的数组
     */
    public ArrayList<CART_GOODS> goods = new ArrayList<CART_GOODS>();
    /**
     * 某家店购买商品所需总价
     */
    public int total_price = 0;
    /**
     * 某家店商品总数
     */
    public int total_amount = 0;

    public void fromJson(JSONObject jo) throws JSONException {
        // Null input returns at once with all fields untouched.
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        shop = new SHOP();
        shop.fromJson(jo.optJSONObject("shop"));
        JSONObject josubb;
        ja = jo.optJSONArray("goods");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                // A non-object element throws JSONException before the totals are read, leaving
                // them at their old values.
                josubb = ja.getJSONObject(i);
                CART_GOODS cart_goods = new CART_GOODS();
                cart_goods.fromJson(josubb);
                goods.add(cart_goods);
            }
        }
        // Totals are taken from the server as given; nothing here sums the goods list.
        total_price = jo.optInt("total_price");
        total_amount = jo.optInt("total_amount");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        if (shop != null)
            jo.put("shop", shop.toJson());
        ja = new JSONArray();
        for (int i = 0; i < goods.size(); i++)
            ja.put(goods.get(i).toJson());
        jo.put("goods", ja);
        jo.put("total_price", total_price);
        jo.put("total_amount", total_amount);
        return jo;
    }
}
