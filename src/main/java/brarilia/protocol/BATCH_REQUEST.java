/*
 * Describes one entry of a batched request: a sequence number, header, method, name and a data
 * payload, mapped to and from JSON under the same keys. It extends DataBaseModel, whose fromJson
 * it overrides.
 */
package brarilia.protocol;

import foundation.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应的json约定中的batch_request对象。
 */
public class BATCH_REQUEST extends DataBaseModel {

    /**
     * 当前请求序列号
     */
    public int seq = 0;
    /**
     * 请求头
     */
    public String header;
    /**
     * 请求方式
     */
    public String method;
    /**
     * 当前请求名称
     */
    public String name;
    /**
     * The payload is kept as a single string, so toJson writes it out as a JSON string rather than
     * a nested object.
     */
    public String data;

    @Override
    public void fromJson(JSONObject jo) throws JSONException {
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        // A missing seq reads as 0, the same as the field default.
        seq = jo.optInt("seq");
        header = jo.optString("header");
        method = jo.optString("method");
        name = jo.optString("name");
        data = jo.optString("data");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        jo.put("seq", seq);
        jo.put("header", header);
        jo.put("method", method);
        jo.put("name", name);
        jo.put("data", data);
        return jo;
    }
}
