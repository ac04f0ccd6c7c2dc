/*
 * Holds one promotion activity from the server JSON and converts it both ways. fromJson reads each
 * scalar with optString or optInt, so a missing key gives an empty string or 0. It builds a
 * USER_RANK for each element of the user_rank array. toJson writes the same keys back and always
 * emits user_rank, as an empty array when the list is empty.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Description: 对应的json约定中的activity对象
 */
public class ACTIVITY implements Serializable {

    /**
     * 优惠卷id
     */
    public String id;
    /**
     * 优惠券描述
     */
    public String name;
    /**
     * 开始时间
     */
    public String start_at;
    /**
     * 结束时间
     */
    public String end_at;
    /**
     * 最小金额
     */
    public int min_amount = 0;
    /**
     * 最大金额
     */
    public int max_amount = 0;
    /**
     * 优惠差额
     */
    public int range = 0;

    public int range_ext = 0;
    /**
     * 优惠类型
     */
    public int type = 0;

    public int type_ext = 0;

    public String promo;
    /**
     * fromJson appends to whatever this list already holds rather than replacing it.
     */
    public ArrayList<USER_RANK> user_rank = new ArrayList<USER_RANK>();

    public void fromJson(JSONObject jo) throws JSONException {
        // A null object returns at once, leaving every field at its current value.
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        id = jo.optString("id");
        name = jo.optString("name");
        start_at = jo.optString("start_at");
        end_at = jo.optString("end_at");
        min_amount = jo.optInt("min_amount");
        max_amount = jo.optInt("max_amount");
        range = jo.optInt("range");
        range_ext = jo.optInt("range_ext");
        type = jo.optInt("type");
        type_ext = jo.optInt("type_ext");
        promo = jo.optString("promo");
        JSONObject josub;
        // optJSONArray gives null when the key is missing or not an array, and the list is then
        // left as it was.
        ja = jo.optJSONArray("user_rank");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which ends
                // the parse with the scalar fields already set.
                josub = ja.getJSONObject(i);
                USER_RANK usubr = new USER_RANK();
                usubr.fromJson(josub);
                user_rank.add(usubr);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        jo.put("id", id);
        jo.put("name", name);
        jo.put("start_at", start_at);
        jo.put("end_at", end_at);
        jo.put("min_amount", min_amount);
        jo.put("max_amount", max_amount);
        jo.put("range", range);
        jo.put("range_ext", range_ext);
        jo.put("type", type);
        jo.put("type_ext", type_ext);
        // org.json removes a key when put gets a null value, so a promo that was never set is left
        // out rather than written as null.
        jo.put("promo", promo);
        ja = new JSONArray();
        for (int i = 0; i < user_rank.size(); i++)
            ja.put(user_rank.get(i).toJson());
        jo.put("user_rank", ja);
        return jo;
    }
}
