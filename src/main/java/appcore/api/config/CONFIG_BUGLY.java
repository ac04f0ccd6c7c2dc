/*
 * Holds the Bugly application id, read from and written to the JSON key app_id.
 */
package appcore.api.config;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bugly配置信息
 */
public class CONFIG_BUGLY implements Serializable {
    /**
     * 应用id
     */
    public String app_id;



    /**
     * Null input leaves app_id as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();
        app_id = Utils.getString(json, "app_id");

    }

    /**
     * An unset app_id produces an empty object, because org.json drops null values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();
        json.put("app_id", app_id);

        return json;
    }

}
