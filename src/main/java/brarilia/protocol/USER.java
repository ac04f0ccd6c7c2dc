/*
 * Converts a user account between a JSONObject and public fields. It delegates the nested rank to
 * USER_RANK and the avatar to PHOTO. SHOP uses this class for its keeper, so each shop parse runs
 * this code once.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class USER implements Serializable {

    public String id;
    public String age;
    public USER_RANK rank;
    public int gender;
    public String username;
    public String nickname;
    public String email;
    public String mobile;
    public PHOTO avatar;
    public boolean mobile_binded;
    public String joined_at;
    public boolean is_auth;
    public boolean is_completed;


    /**
     * A null argument returns at once, which is what leaves a SHOP keeper with default fields when
     * the key is missing. id and age are strings here, while gender is an int.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        id = Utils.getString(json, "id");
        age = Utils.getString(json, "age");

        // When rank is absent, USER_RANK.fromJson gets null and returns early. rank is then a
        // non-null object with null name and desc, and 0 for both scores.
        JSONObject req = json.optJSONObject("rank");
        USER_RANK obj1 = new USER_RANK();
        obj1.fromJson(req);
        rank = obj1;
        
        // optInt gives 0 when gender is missing or cannot be read as a number.
        gender = json.optInt("gender");
        username = Utils.getString(json, "username");
        nickname = Utils.getString(json, "nickname");
        email = Utils.getString(json, "email");
        mobile = Utils.getString(json, "mobile");

        req = json.optJSONObject("avatar");
        PHOTO obj2 = new PHOTO();
        obj2.fromJson(req);
        avatar = obj2;
        
        // The three boolean flags fall back to false when their key is missing or not a boolean.
        mobile_binded = json.optBoolean("mobile_binded");
        joined_at = Utils.getString(json, "joined_at");
        is_auth = json.optBoolean("is_auth");
        is_completed = json.optBoolean("is_completed");
    }

    /**
     * Null string fields are dropped by org.json put. The gender int and the boolean flags are
     * always written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("id", id);
        json.put("age", age);
        
        // rank and avatar are written only when non-null.
        if (null != this.rank) {
            USER_RANK req = this.rank;
            json.put("rank", req.toJson());
        }
        
        json.put("gender", gender);
        json.put("username", username);
        json.put("nickname", nickname);
        json.put("email", email);
        json.put("mobile", mobile);
        
        if (null != this.avatar) {
            PHOTO req = this.avatar;
            json.put("avatar", req.toJson());
        }
        
        json.put("mobile_binded", mobile_binded);
        json.put("joined_at", joined_at);
        json.put("is_auth", is_auth);
        json.put("is_completed", is_completed);

        return json;
    }


}
