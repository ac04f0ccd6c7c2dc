/*
 * Converts a withdrawal record between a JSONObject and public fields. It reads strings with
 * optString directly, with no other helper.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WITHDRAW implements Serializable {

    public int id;
    public String cash;
    public String member_memo;
    public String admin_memo;
    public String update_at;
    public String create_at;
    public int status;


    /**
     * A null argument returns at once. optString never returns null, so after a non-null call
     * every String field holds a string even when its key is missing. id and status fall back to
     * 0.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        id = json.optInt("id");
        cash = json.optString("cash");
        member_memo = json.optString("member_memo");
        admin_memo = json.optString("admin_memo");
        update_at = json.optString("update_at");
        create_at = json.optString("create_at");
        status = json.optInt("status");
    }

    /**
     * All seven keys are written when fromJson has filled the fields. A field left null, as on a
     * new object, is omitted by put.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("id", id);
        json.put("cash", cash);
        json.put("member_memo", member_memo);
        json.put("admin_memo", admin_memo);
        json.put("update_at", update_at);
        json.put("create_at", create_at);
        json.put("status", status);

        return json;
    }


}
