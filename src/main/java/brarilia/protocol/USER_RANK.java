/*
 * Converts a rank, a name and description with a score range, between a JSONObject and public
 * fields. USER reads and writes it as its nested rank.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class USER_RANK implements Serializable {

    public String name;
    public String desc;
    public int score_min;
    public int score_max;


    /**
     * A null argument returns at once, so a rank built from a missing object keeps null strings
     * and 0 scores.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        name = Utils.getString(json, "name");
        desc = Utils.getString(json, "desc");
        score_min = json.optInt("score_min");
        score_max = json.optInt("score_max");
    }

    /**
     * A rank that never received data serializes as {"score_min":0,"score_max":0}. name and desc
     * are dropped as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("name", name);
        json.put("desc", desc);
        json.put("score_min", score_min);
        json.put("score_max", score_max);

        return json;
    }


}
