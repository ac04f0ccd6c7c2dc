/*
 * Converts one system message, with an optional photo handled by PHOTO, between a JSONObject and
 * public fields. Unlike some sibling records, its id is numeric.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SYSTEM_MESSAGE implements Serializable {

    public int id;
    public String title;
    public String content;
    public String link;
    public PHOTO photo;
    public String created_at;


    /**
     * A null argument returns at once. id is read with optInt, so a missing or non-numeric id
     * becomes 0.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        id = json.optInt("id");
        title = Utils.getString(json, "title");
        content = Utils.getString(json, "content");
        link = Utils.getString(json, "link");

        // photo is replaced with a new PHOTO on every non-null call, even when the key is absent.
        JSONObject req = json.optJSONObject("photo");
        PHOTO obj1 = new PHOTO();
        obj1.fromJson(req);
        photo = obj1;
        
        created_at = Utils.getString(json, "created_at");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("id", id);
        json.put("title", title);
        json.put("content", content);
        json.put("link", link);
        
        // The photo key is written only when the field is non-null. A message freshly parsed from
        // a non-null object always has it.
        if (null != this.photo) {
            PHOTO req = this.photo;
            json.put("photo", req.toJson());
        }
        
        json.put("created_at", created_at);

        return json;
    }


}
