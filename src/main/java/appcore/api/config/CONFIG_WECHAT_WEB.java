/*
 * Holds the web-side WeChat id and secret, stored as strings under JSON keys matching the field
 * names.
 */
package appcore.api.config;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信WEB版配置信息
 */
public class CONFIG_WECHAT_WEB implements Serializable {


    public String app_id;
    public String app_secret;

    /**
     * A null argument leaves both fields as they were; otherwise Utils.getString fills each field
     * from its own key.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();

        app_id = Utils.getString(json, "app_id");
        app_secret = Utils.getString(json, "app_secret");

    }

    /**
     * Writes app_id and app_secret; org.json discards either one that is null, so an unparsed
     * object gives {}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        json.put("app_id", app_id);
        json.put("app_secret", app_secret);

        return json;
    }

}
