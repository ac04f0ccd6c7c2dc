/*
 * Holds the web-side QQ id and secret plus an enabled flag, mapped to JSON keys named like the
 * fields.
 */
package appcore.api.config;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WEB版qq配置信息
 */
public class CONFIG_QQ_WEB implements Serializable {

    public String app_id;
    public String app_secret;
    public boolean enabled;

    /**
     * Null input returns early. optBoolean yields false when enabled is missing or not
     * boolean-like, so a section without the key reads as disabled.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();
        app_id = Utils.getString(json, "app_id");
        app_secret = Utils.getString(json, "app_secret");
        enabled = json.optBoolean("enabled");

    }

    /**
     * enabled is a primitive and is always written, so even an unparsed object serializes to
     * {"enabled":false}; null strings are omitted.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        json.put("app_id", app_id);
        json.put("app_secret",app_secret);
        json.put("enabled",enabled);

        return json;
    }


}
