/*
 * Describes one downloadable theme: an id, a hash, a name, a display window as begin and finish
 * strings, and a download link. fromJson copies each key into its field, and toJson writes them
 * back under the same keys.
 */
package appcore.api.theme;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class THEME implements Serializable {

    public String id; //主题id
    public String hash; //hash值
    public String name; //主题名称
    public String begin_at; //开始时间(时区+0)
    public String finish_at; //结束时间(时区+0)
    public String download_url; //主题下载链接


    public void fromJson(JSONObject json) throws JSONException {

        // A null object returns before any field is touched, so a THEME built for a missing key
        // keeps all six fields null.
        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        this.id = Utils.getString(json, "id");
        this.hash = Utils.getString(json, "hash");
        this.name = Utils.getString(json, "name");
        this.begin_at = Utils.getString(json, "begin_at");
        this.finish_at = Utils.getString(json, "finish_at");
        this.download_url = Utils.getString(json, "download_url");
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        //start object to json
        json.put("id", id);
        json.put("hash", hash);
        json.put("name", name);
        json.put("begin_at", begin_at);
        json.put("finish_at", finish_at);
        // put drops null fields, so a THEME that was never filled serializes as {}.
        json.put("download_url", download_url);

        return json;
    }

}
