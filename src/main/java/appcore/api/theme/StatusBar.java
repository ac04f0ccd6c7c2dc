/*
 * Holds the status bar background color, read directly from the "background-color" key rather than
 * resolved as a reference, and written back under that key.
 */
package appcore.api.theme;

import foundation.activeandroid.DataBaseModel;
import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusBar extends DataBaseModel {

    /**
     * Package-private, so only classes in this package read it.
     */
    String background_color;

    @Override
    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        //start json to object
        this.background_color = Utils.getString(json, "background-color");
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        //start object to json
        json.put("background-color", background_color);

        return json;
    }

}
