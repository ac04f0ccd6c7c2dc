/*
 * One tab bar entry: title and link are copied directly, while the image pair is resolved through
 * SelectedColor against the theme root.
 */
package appcore.api.theme;

import foundation.activeandroid.DataBaseModel;
import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBarItem extends DataBaseModel {

    public String title;
    public String link;
    public SelectedColor image;

    public void fromJson(JSONObject json, JSONObject root) throws JSONException {

        if (json == null) {
            return;
        }

        //start json to object
        this.title = Utils.getString(json, "title");
        this.link = Utils.getString(json, "link");
        {
            SelectedColor obj = new SelectedColor();
            obj.fromJson(json.optJSONObject("image"), root);
            this.image = obj;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        //start object to json
        json.put("title", title);
        json.put("link", link);
        // image is set only by a fromJson call that received a non-null object, and this line
        // needs it set.
        json.put("image", image.toJson());

        return json;
    }

}
