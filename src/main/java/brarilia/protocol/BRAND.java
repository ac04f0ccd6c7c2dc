/*
 * Maps one brand, with its id, name and a nested PHOTO logo, to and from JSON.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Description: 对应的json约定中的brand对象
 */
public class BRAND implements Serializable {

    /**
     * 品牌的id
     */
    public String id;
    /**
     * 品牌的名字
     */
    public String name;
    /**
     * 品牌的logo
     */
    public PHOTO logo;

    public void fromJson(JSONObject jo) throws JSONException {
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        id = Utils.getString(jo, "id");
        name = Utils.getString(jo, "name");
        // The logo object is created on each parse whether or not the logo key exists, so toJson
        // includes logo once fromJson has run.
        logo = new PHOTO();
        logo.fromJson(jo.optJSONObject("logo"));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        jo.put("id", id);
        jo.put("name", name);
        // This check only matters for an object that was never parsed, where logo is still null.
        if (logo != null)
            jo.put("logo", logo.toJson());
        return jo;
    }
}
