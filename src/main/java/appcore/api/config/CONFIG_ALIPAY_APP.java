/*
 * Carries the Alipay app settings (two keys, a notification address, a partner and a seller id) as
 * strings, each mapped to a JSON key spelled like its field.
 */
package appcore.api.config;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝配置信息
 */
public class CONFIG_ALIPAY_APP implements Serializable {
    /**
     * 私钥
     */
    public String private_key;
    /**
     * 公钥
     */
    public String public_key;
    /**
     * 异步通知地址（支付宝服务器端调用）
     */
    public String notify_url;

    public String partner;
    public String seller_id;


    /**
     * A null argument returns early and leaves the fields untouched; otherwise each value comes
     * from Utils.getString under the field's own name.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();
        private_key = Utils.getString(json, "private_key");
        public_key = Utils.getString(json, "public_key");
        notify_url = Utils.getString(json, "notify_url");
        partner = Utils.getString(json, "partner");
        seller_id = Utils.getString(json, "seller_id");

    }

    /**
     * All five keys are put, but org.json drops a key whose value is null, so fields that were
     * never set are absent from the result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        json.put("private_key", private_key);
        json.put("public_key", public_key);
        json.put("notify_url", notify_url);
        json.put("partner", partner);
        json.put("seller_id", seller_id);

        return json;
    }


}
