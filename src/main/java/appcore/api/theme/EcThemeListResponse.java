/*
 * Parses and writes a list of THEME entries under the "themes" key, passing each element to
 * THEME.fromJson and THEME.toJson.
 */
package appcore.api.theme;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcThemeListResponse implements Serializable {

    //主题列表
    public ArrayList<THEME> themes
            = new ArrayList<>();


    /**
     * Appends to the existing themes list without clearing it, so calling fromJson twice on a
     * response with two themes leaves four entries.
     */
    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        JSONArray js_array = new JSONArray();

        //start json to object
        JSONArray js_themes = json.optJSONArray("themes");
        if (js_themes != null) {
            for (int i = 0; i < js_themes.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, which stops
                // parsing after the earlier elements have been added.
                JSONObject obj = js_themes.getJSONObject(i);
                THEME params = new THEME();
                params.fromJson(obj);
                this.themes.add(params);
            }
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONArray js_array = new JSONArray();

        //start object to json
        JSONArray js_themes = new JSONArray();
        for (int i = 0; i < themes.size(); i++) {
            THEME params = themes.get(i);
            JSONObject js_params = params.toJson();
            js_themes.put(js_params);
        }
        // An empty list is written as an empty array, not omitted.
        json.put("themes", js_themes);

        return json;
    }

}
