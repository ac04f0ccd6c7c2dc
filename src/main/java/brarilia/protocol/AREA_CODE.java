/*
 * Maps one area_code JSON object, whose id, name and code are all strings, to fields and back.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应的json约定中的area_code对象。
 */
public class AREA_CODE implements Serializable {

    /**
     * id
     */
    public String id;
    /**
     * 大区名称
     */
    public String name;
    /**
     * 区号
     */
    public String code;

    public void fromJson(JSONObject jo) throws JSONException {
        // Null input returns early; missing keys read as empty strings through optString.
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        id = jo.optString("id");
        name = jo.optString("name");
        code = jo.optString("code");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        // A field that is still null is omitted from the output, since org.json drops keys put
        // with a null value.
        jo.put("id", id);
        jo.put("name", name);
        jo.put("code", code);
        return jo;
    }
}
