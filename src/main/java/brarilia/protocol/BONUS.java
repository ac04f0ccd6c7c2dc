/*
 * Represents one bonus points record and converts it to and from JSON. Strings are read through
 * optString and the counters through optInt, so missing keys give an empty string or 0. toJson
 * writes back the same six keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Description: 对应的json约定中的bonus对象
 */
public class BONUS implements Serializable {

    public String order_sn;
    /**
     * 消费金额
     */
    public String cash;
    /**
     * 积分数量
     */
    public int score = 0;
    /**
     * 积分来源
     */
    public int type = 0;
    /**
     * 状态
     */
    public int status = 0;
    /**
     * Kept as the string the server sent, with no date parsing here.
     */
    public String time;

    public void fromJson(JSONObject jo) throws JSONException {
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        order_sn = jo.optString("order_sn");
        // cash stays a string, so no numeric conversion or rounding happens in this class.
        cash = jo.optString("cash");
        score = jo.optInt("score");
        type = jo.optInt("type");
        status = jo.optInt("status");
        time = jo.optString("time");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        jo.put("order_sn", order_sn);
        jo.put("cash", cash);
        jo.put("score", score);
        jo.put("type", type);
        jo.put("status", status);
        jo.put("time", time);
        return jo;
    }
}
