/*
 * Carries the number of orders in each of five statuses, read from and written to JSON as plain
 * integers under the same keys. The counters are independent, and nothing checks them against each
 * other.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order counts per status for the user centre.
 */
public class ORDER_SUBTOTAL implements Serializable {
    public int created;    // 待付款
    public int paid;    // 待发货
    public int delivering;    // 发货中
    public int deliveried;    // 待收货
    public int finished;    // 已完成

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        // optInt reads a missing or non-numeric count as 0, the same as a status with no orders.
        created = json.optInt("created");
        paid = json.optInt("paid");
        delivering = json.optInt("delivering");
        deliveried = json.optInt("deliveried");
        finished = json.optInt("finished");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("created", created);
        json.put("paid", paid);
        json.put("delivering", delivering);
        json.put("deliveried", deliveried);
        json.put("finished", finished);
        return json;
    }
}
