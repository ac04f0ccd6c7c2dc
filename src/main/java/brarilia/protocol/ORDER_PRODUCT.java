/*
 * Builds one product line for a price request and reads it back. goods_id and num are text, and
 * property is a list of attribute ids written as a JSON array of strings. toJson always writes the
 * property key, as an empty array when no attribute is picked.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product line sent to ecapi.order.price: the product id, the amount as text and the
 * selected attribute ids.
 */
public class ORDER_PRODUCT implements Serializable {
    public String goods_id;
    public String num;
    public ArrayList<String> property = new ArrayList<String>();    // 属性 ID

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        goods_id = Utils.getString(json, "goods_id");
        num = Utils.getString(json, "num");

        // Ids are appended to the list. optString turns each element, number or text, into a
        // string, so an id sent as 12 is stored as "12".
        jsonArray = json.optJSONArray("property");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                property.add(jsonArray.optString(i));
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("goods_id", goods_id);
        json.put("num", num);

        jsonArray = new JSONArray();
        for (int i = 0; i < property.size(); i++) {
            jsonArray.put(property.get(i));
        }
        json.put("property", jsonArray);

        return json;
    }
}
