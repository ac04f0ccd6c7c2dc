/*
 * Maps one order message to and from JSON as six text fields, kept under the same keys in both
 * directions. order holds the order's id, and created_at stays a string rather than a parsed time.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order (logistics) message of the message centre.
 */
public class ORDER_MESSAGE implements Serializable {
    public String id;
    public String order;    // 订单 ID
    public String content;
    public String activity;
    public String link;
    public String created_at;

    /**
     * A null object returns at once and leaves every field untouched.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        order = Utils.getString(json, "order");
        content = Utils.getString(json, "content");
        activity = Utils.getString(json, "activity");
        link = Utils.getString(json, "link");
        created_at = Utils.getString(json, "created_at");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("order", order);
        json.put("content", content);
        json.put("activity", activity);
        json.put("link", link);
        json.put("created_at", created_at);
        return json;
    }
}
