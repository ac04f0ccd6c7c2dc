/*
 * Holds the recommendation bonus summary: counts, rule text, a list of RULE entries and a share
 * link, converted to and from JSON. fromJson builds one RULE per array element and appends it to
 * rules. toJson always writes a rules array, empty when there are none, between the scalar keys
 * and shared_link.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应的json约定中的bonus_info对象
 */
public class BONUS_INFO implements Serializable {

    /**
     * 推荐次数
     */
    public int recommend_amount = 0;
    /**
     * 已结算的金额
     */
    public int bonus_amount = 0;
    /**
     * 规则说明
     */
    public String rule_desc;
    /**
     * fromJson appends to this list and never clears it.
     */
    public ArrayList<RULE> rules = new ArrayList<RULE>();
    public String shared_link;

    public void fromJson(JSONObject jo) throws JSONException {
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        recommend_amount = jo.optInt("recommend_amount");
        bonus_amount = jo.optInt("bonus_amount");
        rule_desc = jo.optString("rule_desc");
        JSONObject josub;
        // A missing or non-array rules key skips the loop and leaves the list as it was.
        ja = jo.optJSONArray("rules");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                // A non-object element throws JSONException, and shared_link is then never read.
                josub = ja.getJSONObject(i);
                RULE rule = new RULE();
                rule.fromJson(josub);
                rules.add(rule);
            }
        }
        shared_link = jo.optString("shared_link");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        jo.put("recommend_amount", recommend_amount);
        jo.put("bonus_amount", bonus_amount);
        jo.put("rule_desc", rule_desc);
        ja = new JSONArray();
        for (int i = 0; i < rules.size(); i++)
            ja.put(rules.get(i).toJson());
        jo.put("rules", ja);
        jo.put("shared_link", shared_link);
        return jo;
    }
}
