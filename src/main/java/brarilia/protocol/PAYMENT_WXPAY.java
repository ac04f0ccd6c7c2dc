/*
 * Copies seven string values of a payment response between a JSONObject and public fields. Each
 * field uses the same key in both directions, so a parsed object can be written back with
 * unchanged key names.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAYMENT_WXPAY implements Serializable {
	public String 			mch_id;
	public String 			prepay_id;
	public String 			nonce_str;
	public String 			timestamp;
	/**
	 * Keyed as "packages" in both fromJson and toJson.
	 */
	public String 			packages;
	public String 			sign;
	public String 			appid;
     
    /**
     * A null json returns early and leaves all seven fields as they were; otherwise each field is
     * replaced by what Utils.getString gives for its key.
     */
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        mch_id = Utils.getString(json, "mch_id");
        prepay_id = Utils.getString(json, "prepay_id");
        nonce_str = Utils.getString(json, "nonce_str");
        timestamp = Utils.getString(json, "timestamp");
        packages = Utils.getString(json, "packages");
        sign = Utils.getString(json, "sign");
        appid = Utils.getString(json, "appid");
    }
	
    /**
     * Null fields are dropped from the output by org.json's put, so the result may hold fewer than
     * seven keys.
     */
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("mch_id", mch_id);
        json.put("prepay_id", prepay_id);
        json.put("nonce_str", nonce_str);
        json.put("timestamp", timestamp);
        json.put("packages", packages);
        json.put("sign", sign);
        json.put("appid", appid);
        return json;
    }

};
