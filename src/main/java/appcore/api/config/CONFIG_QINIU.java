/*
 * Holds the Qiniu bucket, domain and token, each mapped to a JSON key spelled like its field.
 */
package appcore.api.config;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛配置信息
 */
public class CONFIG_QINIU implements Serializable {
    public String bucket;
    public String domain;
    public String token;

    /**
     * Returns early on null and keeps the previous bucket, domain and token; otherwise all three
     * are reread through Utils.getString.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();
        bucket = Utils.getString(json, "bucket");
        domain = Utils.getString(json, "domain");
        token = Utils.getString(json, "token");

    }

    /**
     * Puts the three keys in field order; org.json omits any key whose value is null, so an
     * unparsed object gives {}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        json.put("bucket", bucket);
        json.put("domain", domain);
        json.put("token", token);

        return json;
    }
}
