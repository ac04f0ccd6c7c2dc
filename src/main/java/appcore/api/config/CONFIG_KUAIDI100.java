/*
 * Holds the Kuaidi100 app key, mapped to the JSON key app_key in both directions.
 */
package appcore.api.config;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递100配置信息
 */
public class CONFIG_KUAIDI100 implements Serializable {
    /**
     * appkey
     */
    public String app_key;

    /**
     * Null input returns without touching app_key; otherwise Utils.getString supplies the value.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();
        app_key = Utils.getString(json, "app_key");

    }

    /**
     * An app_key that is still null gives an empty object, because org.json removes a key put with
     * null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        json.put("app_key", app_key);

        return json;
    }


}
