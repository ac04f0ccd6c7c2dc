/*
 * Describes one splash screen entry: identifiers, a display window given as begin and finish
 * strings, a nested PHOTO, a click link and a duration. fromJson copies each key into a field, and
 * toJson writes the fields back under the same keys, with the photo handled by PHOTO's own
 * methods.
 */
package appcore.api.splash;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PHOTO;

public class SPLASH implements Serializable {

    public String id; //id
    public String hash;
    public String begin_at; //开始时间(时区+0)
    public String finish_at; //结束时间(时区+0)
    public PHOTO photo; //照片数据
    public String link; //图片点击跳转地址
    public int duration; //播放最长时间

    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        this.id = Utils.getString(json, "id");
        this.hash = Utils.getString(json, "hash");
        this.begin_at = Utils.getString(json, "begin_at");
        this.finish_at = Utils.getString(json, "finish_at");
        {
            // A PHOTO is created here even when "photo" is absent, in which case PHOTO.fromJson
            // receives null.
            PHOTO obj = new PHOTO();
            obj.fromJson(json.optJSONObject("photo"));
            this.photo = obj;
        }
        this.link = Utils.getString(json, "link");
        // optInt gives 0 when duration is missing, so an entry without it reads as 0.
        this.duration = json.optInt("duration");
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        //start object to json
        json.put("id", id);
        json.put("hash", hash);
        json.put("begin_at", begin_at);
        json.put("finish_at", finish_at);
        if (photo != null) {
            json.put("photo", photo.toJson());
        }
        json.put("link", link);
        // Duration is always written, even when it is 0, while null string fields drop out of the
        // output.
        json.put("duration", duration);

        return json;
    }

}
