/*
 * Passes the server's payment answer through unchanged: fromJson copies order_string and sdk as
 * text, and toJson writes them back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed order string handed to the Alipay SDK.
 */
public class PAYMENT_ALIPAY implements Serializable {
    public String order_string;
    public String sdk;

    /**
     * A null object leaves both fields as they were, so order_string stays null when no payment
     * data came back.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        order_string = Utils.getString(json, "order_string");
        sdk = Utils.getString(json, "sdk");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("order_string", order_string);
        json.put("sdk", sdk);
        return json;
    }
}
