/*
 * Converts site-wide settings, including a nested logo handled by PHOTO, between a JSONObject and
 * public fields. fromJson and toJson visit the same keys in the same order.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SITE_INFO implements Serializable {

    public String name;
    public String desc;
    public PHOTO logo;
    public boolean opening;
    public String telephone;
    public String share_url;
    public String terms_url;
    public String about_url;


    /**
     * A null argument returns at once and keeps the old values. opening becomes false when the key
     * is absent or not a boolean.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        name = Utils.getString(json, "name");
        desc = Utils.getString(json, "desc");

        // logo is always given a new PHOTO, which receives null when the key is missing or not an
        // object. The field is therefore non-null afterwards.
        JSONObject req = json.optJSONObject("logo");
        PHOTO obj1 = new PHOTO();
        obj1.fromJson(req);
        logo = obj1;
        
        opening = json.optBoolean("opening");
        telephone = Utils.getString(json, "telephone");
        share_url = Utils.getString(json, "share_url");
        terms_url = Utils.getString(json, "terms_url");
        about_url = Utils.getString(json, "about_url");
    }

    /**
     * String fields that are null are left out, because org.json put with null removes the key.
     * opening is always written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("name", name);
        json.put("desc", desc);
        
        // The logo key is written only when the field is non-null.
        if (null != this.logo) {
            PHOTO req = this.logo;
            json.put("logo", req.toJson());
        }
        
        json.put("opening", opening);
        json.put("telephone", telephone);
        json.put("share_url", share_url);
        json.put("terms_url", terms_url);
        json.put("about_url", about_url);

        return json;
    }


}
