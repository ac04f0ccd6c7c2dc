/*
 * Maps one cash gift between a server JSON object and public fields. fromJson copies each key into
 * its field and toJson writes the same keys back, so a key renamed in one method must be renamed
 * in the other.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cash gift (红包) of the user. value is whole yuan; effective and expires are epoch digits as
 * text.
 */
public class CASHGIFT implements Serializable {
    public String id;
    public String name;
    public int value;                   // 面值
    public int status;                  // ENUM_CASHGIFT_STATUS
    public String effective;            // 生效时间
    public String expires;              // 过期时间
    public String condition;            // 满多少可用

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        name = Utils.getString(json, "name");
        // optInt gives 0 when "value" is missing or not a number, so a 0 face value cannot be told
        // apart from an absent one.
        value = json.optInt("value");
        status = json.optInt("status");
        effective = Utils.getString(json, "effective");
        expires = Utils.getString(json, "expires");
        condition = Utils.getString(json, "condition");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // org.json drops a key whose value is null, so a string field that was never set is left
        // out of the output.
        json.put("id", id);
        json.put("name", name);
        json.put("value", value);
        json.put("status", status);
        json.put("effective", effective);
        json.put("expires", expires);
        json.put("condition", condition);
        return json;
    }
}
