/*
 * Holds one reply from a batch, linked to its request through seq, with a name and a string
 * payload, and maps it to and from JSON under the same keys.
 */
package brarilia.protocol;

import foundation.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应的json约定中的batch_response对象。
 */
public class BATCH_RESPONSE extends DataBaseModel {

    /**
     * 当前回应对应的请求序列号
     */
    public int seq = 0;
    /**
     * 当前回应名称
     */
    public String name;
    /**
     * Payload held as one string; this class does not parse it any further.
     */
    public String data;

    @Override
    public void fromJson(JSONObject jo) throws JSONException {
        // Null input leaves seq, name and data unchanged.
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        seq = jo.optInt("seq");
        name = jo.optString("name");
        data = jo.optString("data");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        jo.put("seq", seq);
        jo.put("name", name);
        jo.put("data", data);
        return jo;
    }
}
