/*
 * Represents one balance entry and converts it to and from JSON. fromJson uses optString and
 * optInt, so absent keys become empty strings or 0; toJson writes the same five keys back.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Description: 对应的json约定中的balance对象
 */
public class BALANCE implements Serializable {

    /**
     * 交易金额
     */
    public String price;
    /**
     * 动作
     */
    public String action;
    /**
     * 流水备注
     */
    public String memo;
    /**
     * 生成时间
     */
    public String create_at;
    /**
     * 状态
     */
    public int status = 0;

    public void fromJson(JSONObject jo) throws JSONException {
        // Null input returns early and keeps the current values.
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        price = jo.optString("price");
        action = jo.optString("action");
        memo = jo.optString("memo");
        // The key here is create_at in both directions, not created_at as used by ARTICLE and
        // BANNER.
        create_at = jo.optString("create_at");
        status = jo.optInt("status");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        jo.put("price", price);
        jo.put("action", action);
        jo.put("memo", memo);
        jo.put("create_at", create_at);
        jo.put("status", status);
        return jo;
    }
}
