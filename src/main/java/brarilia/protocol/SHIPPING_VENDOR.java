/*
 * Converts one shipping option between a JSONObject and public fields. fromJson reads each key
 * into a field, and toJson builds a new JSONObject from the fields. The nested price object is
 * handled by SHIPPING_FEE's own fromJson and toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHIPPING_VENDOR implements Serializable {

    public String id;
    public String code;
    public String name;
    public String desc;
    public SHIPPING_FEE price;
    public String fee;
    public boolean is_additional;


    /**
     * A null argument returns at once and leaves every field as it was. is_additional becomes
     * false when the key is absent or not a boolean, because optBoolean falls back to false.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        id = Utils.getString(json, "id");
        code = Utils.getString(json, "code");
        name = Utils.getString(json, "name");
        desc = Utils.getString(json, "desc");

        // optJSONObject gives null when price is missing or is not an object. A new SHIPPING_FEE
        // is still built and given that value, so price is never null after a non-null call.
        JSONObject req = json.optJSONObject("price");
        SHIPPING_FEE obj1 = new SHIPPING_FEE();
        obj1.fromJson(req);
        price = obj1;
        
        fee = Utils.getString(json, "fee");
        is_additional = json.optBoolean("is_additional");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("id", id);
        json.put("code", code);
        json.put("name", name);
        json.put("desc", desc);
        
        // price is null only before fromJson has run on a non-null object, or after it has been
        // set to null by hand. In that case no price key is written.
        if (null != this.price) {
            SHIPPING_FEE req = this.price;
            json.put("price", req.toJson());
        }
        
        json.put("fee", fee);
        json.put("is_additional", is_additional);

        return json;
    }


}
