/*
 * Holds a title's font and color, copied as given from the "font" and "color" keys and written
 * back under the same keys.
 */
package appcore.api.theme;

import foundation.activeandroid.DataBaseModel;
import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleAttr extends DataBaseModel {

    public String font;
    public String color;

    @Override
    public void fromJson(JSONObject json) throws JSONException {

        // A null object returns early and keeps any values already set.
        if (json == null) {
            return;
        }

        //start json to object
        this.font = Utils.getString(json, "font");
        this.color = Utils.getString(json, "color");
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        //start object to json
        json.put("font", font);
        json.put("color", color);

        return json;
    }

}
