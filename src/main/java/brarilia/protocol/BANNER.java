/*
 * Holds one banner, with its nested PHOTO, and converts it to and from JSON. It extends
 * DataBaseModel and overrides its fromJson, which reads strings with optString and parses the
 * photo sub-object into a new PHOTO.
 */
package brarilia.protocol;

import foundation.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Description:用于存储每个banner的详细信息
 */
public class BANNER extends DataBaseModel {

    /**
     * banner编号
     */
    public String id;
    public PHOTO photo;
    /**
     * 标题
     */
    public String title;
    /**
     * 指向的url
     */
    public String link;
    /**
     * 创建时间
     */
    public String created_at;
    /**
     * 更新时间
     */
    public String updated_at;

    @Override
    public void fromJson(JSONObject jo) throws JSONException {
        if (jo == null)
            return;
        JSONArray ja;
        ja = new JSONArray();
        id = jo.optString("id");
        // A new PHOTO is made on every parse, even when the photo key is absent, so photo is
        // non-null after fromJson and toJson then writes a photo entry.
        photo = new PHOTO();
        photo.fromJson(jo.optJSONObject("photo"));
        title = jo.optString("title");
        link = jo.optString("link");
        created_at = jo.optString("created_at");
        updated_at = jo.optString("updated_at");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        JSONArray ja;
        ja = new JSONArray();
        jo.put("id", id);
        // Only an object that was never parsed can have a null photo; this check keeps toJson from
        // failing on it.
        if (photo != null)
            jo.put("photo", photo.toJson());
        jo.put("title", title);
        jo.put("link", link);
        jo.put("created_at", created_at);
        jo.put("updated_at", updated_at);
        return jo;
    }
}
