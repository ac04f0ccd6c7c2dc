/*
 * Holds the platform type code, vendor code and version string, and reads them from JSON by
 * overriding an inherited fromJson.
 */
package appcore.api.config;

import foundation.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台信息
 */
public class PLATFORM extends DataBaseModel {
    /**
     * 平台类型 0/B2C, 1/B2B2C
     */
    public int type;
    /**
     * 程序供应方
     */
    public int vendor;

    /**
     * 版本号
     */
    public String version;

    /**
     * optInt gives 0 for a missing or non-numeric value, so type then reads as 0, the B2C code in
     * ENUM_PLATFORM_TYPE. optString never returns null, so after a parse toJson writes all three
     * keys.
     */
    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();

        type = json.optInt("type");
        vendor = json.optInt("vendor");
        version = json.optString("version");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        json.put("type", type);
        json.put("vendor", vendor);
        json.put("version", version);

        return json;
    }
}
