/*
 * Converts one article JSON object to fields and back. Text fields are read through
 * Utils.getString and more through optBoolean, so a missing more reads as false. toJson writes all
 * six keys back under the same names.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应的json约定中的article对象
 */
public class ARTICLE implements Serializable {

    /**
     * 文章编号
     */
    public String id;
    /**
     * 文章名称
     */
    public String title;
    /**
     * 文章url
     */
    public String url;
    /**
     * 创建时间
     */
    public String created_at;
    /**
     * 更新时间
     */
    public String updated_at;
    /**
     * 是否还有更多文章
     */
    public boolean more = false;

    public void fromJson(JSONObject jo) throws JSONException {
        // Null input returns with every field unchanged.
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        id = Utils.getString(jo, "id");
        title = Utils.getString(jo, "title");
        url = Utils.getString(jo, "url");
        created_at = Utils.getString(jo, "created_at");
        updated_at = Utils.getString(jo, "updated_at");
        more = jo.optBoolean("more");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        // Fields that are still null are left out of the output, because org.json removes a key
        // put with a null value.
        jo.put("id", id);
        jo.put("title", title);
        jo.put("url", url);
        jo.put("created_at", created_at);
        jo.put("updated_at", updated_at);
        jo.put("more", more);
        return jo;
    }
}
