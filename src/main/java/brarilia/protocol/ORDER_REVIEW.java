/*
 * Carries one review between the review form and JSON: goods names the reviewed line, grade is a
 * whole number and content is the text, all written back under the same three keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The review of one order line sent to ecapi.order.review: grade is 1..5 stars.
 */
public class ORDER_REVIEW implements Serializable {
    public String goods;    // 商品
    public int grade;    // 评分
    public String content;    // 评价内容

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        goods = Utils.getString(json, "goods");
        // A missing or non-numeric grade becomes 0 through optInt.
        grade = json.optInt("grade");
        content = Utils.getString(json, "content");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("goods", goods);
        json.put("grade", grade);
        json.put("content", content);
        return json;
    }
}
