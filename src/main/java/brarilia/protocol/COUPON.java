/*
 * Converts one coupon between JSON and fields, keeping the same keys both ways. infos is a list of
 * plain strings rather than nested objects.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon of the user. start_at and end_at are epoch numbers; fromJson always sets them (0 when
 * absent), so callers may unbox them.
 */
public class COUPON implements Serializable {
    public String id;
    public String name;
    /**
     * Unlike CASHGIFT.value this is text, so it is read with Utils.getString and written back as a
     * string.
     */
    public String value;                // 面值
    public int status;                  // ENUM_COUPON_STATUS
    public Long start_at;               // 开始时间
    public Long end_at;                 // 结束时间
    public String condition;            // 满多少可用
    public ArrayList<String> infos = new ArrayList<String>();   // 使用范围说明

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        name = Utils.getString(json, "name");
        value = Utils.getString(json, "value");
        status = json.optInt("status");
        // optLong returns 0 when the key is missing or not a number, and autoboxing then stores a
        // Long of 0.
        start_at = json.optLong("start_at");
        end_at = json.optLong("end_at");
        condition = Utils.getString(json, "condition");

        jsonArray = json.optJSONArray("infos");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString turns each element into text, so a number 3 in the array is stored as
                // "3".
                infos.add(jsonArray.optString(i));
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("name", name);
        json.put("value", value);
        json.put("status", status);
        // If start_at or end_at is null, put drops the key rather than writing 0.
        json.put("start_at", start_at);
        json.put("end_at", end_at);
        json.put("condition", condition);

        jsonArray = new JSONArray();
        for (int i = 0; i < infos.size(); i++) {
            jsonArray.put(infos.get(i));
        }
        json.put("infos", jsonArray);
        return json;
    }
}
