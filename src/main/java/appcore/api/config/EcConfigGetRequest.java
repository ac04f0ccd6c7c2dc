/*
 * Stands for a request with no fields: fromJson reads nothing, and toJson always returns an empty
 * JSON object.
 */
package appcore.api.config;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取系统配置信息的request, 仅仅为了凑出request、response格式, 无内容体
 */
public class EcConfigGetRequest implements Serializable {


    /**
     * Null and non-null input behave alike, because there is no state to change.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();


        return json;
    }


}
