/*
 * Holds a tab title's font, copied as given, and a normal and selected color pair resolved by
 * SelectedColor against the theme root.
 */
package appcore.api.theme;

import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBarTitle {

    String font;
    public SelectedColor color;

    public void fromJson(JSONObject json, JSONObject root) throws JSONException {

        if (json == null) {
            return;
        }

        //start json to object
        this.font = Utils.getString(json, "font");
        {
            SelectedColor obj = new SelectedColor();
            obj.fromJson(json.optJSONObject("color"), root);
            this.color = obj;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        //start object to json
        json.put("font", font);
        // color stays null unless fromJson received a non-null object, and this line dereferences
        // it.
        json.put("color", color.toJson());

        return json;
    }

}
