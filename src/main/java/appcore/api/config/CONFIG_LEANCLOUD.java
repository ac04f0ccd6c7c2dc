/*
 * Holds the LeanCloud app id and key, copied to and from JSON keys that have the same names as the
 * fields.
 */
package appcore.api.config;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * leancloud应用配置信息
 */
public class CONFIG_LEANCLOUD implements Serializable {
    /**
     * app id
     */
    public String app_id;
    /**
     * app key
     */
    public String app_key;

    /**
     * Null input leaves both fields unchanged; otherwise each one is read with Utils.getString.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();
        app_id = Utils.getString(json, "app_id");
        app_key = Utils.getString(json, "app_key");

    }

    /**
     * Writes app_id, then app_key; either one that is null is left out, since org.json drops null
     * values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        json.put("app_id", app_id);
        json.put("app_key", app_key);

        return json;
    }


}
