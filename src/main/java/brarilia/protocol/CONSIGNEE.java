/*
 * Converts one delivery address between JSON and fields, using the same keys in both directions.
 * regions is carried as an array of REGION objects, and toJson writes them in list order.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A delivery address. regions runs from the country down to the district.
 */
public class CONSIGNEE implements Serializable {
    public String id;
    public String name;    // 收货人
    public String mobile;    // 手机
    public String tel;    // 电话
    public String zip_code;    // 邮编
    public String address;    // 详细地址
    public String identity;    // 身份证
    /**
     * Starts empty so toJson can loop without a null check; fromJson only appends to it.
     */
    public ArrayList<REGION> regions = new ArrayList<REGION>();    // 地区
    public boolean is_default;    // 默认地址

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        name = Utils.getString(json, "name");
        mobile = Utils.getString(json, "mobile");
        tel = Utils.getString(json, "tel");
        zip_code = Utils.getString(json, "zip_code");
        address = Utils.getString(json, "address");
        identity = Utils.getString(json, "identity");

        jsonArray = json.optJSONArray("regions");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, which
                // aborts the parse after the string fields above are already set.
                JSONObject item = jsonArray.getJSONObject(i);
                REGION regionsItem = new REGION();
                regionsItem.fromJson(item);
                regions.add(regionsItem);
            }
        }

        // optBoolean is false when the key is missing, so an address without the flag counts as
        // not default.
        is_default = json.optBoolean("is_default");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("name", name);
        json.put("mobile", mobile);
        json.put("tel", tel);
        json.put("zip_code", zip_code);
        json.put("address", address);
        json.put("identity", identity);

        jsonArray = new JSONArray();
        for (int i = 0; i < regions.size(); i++) {
            jsonArray.put(regions.get(i).toJson());
        }
        // The array is written even when empty; with no regions the output holds "regions": [].
        json.put("regions", jsonArray);

        json.put("is_default", is_default);
        return json;
    }
}
