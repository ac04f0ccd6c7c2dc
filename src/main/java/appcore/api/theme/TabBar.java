/*
 * Builds the tab bar section of a theme. Its background color and image are resolved from "{...}"
 * references against the theme root, its title is parsed by TabBarTitle and each entry of "items"
 * by TabBarItem, with the same root passed down so that nested references resolve within one
 * document. toJson writes all four parts back, calling the title's and each item's own toJson.
 */
package appcore.api.theme;

import foundation.activeandroid.DataBaseModel;
import foundation.helper.Utils;
import foundation.json.jsonpath.Configuration;
import foundation.json.jsonpath.JsonPath;
import foundation.json.jsonpath.Option;
import foundation.json.jsonpath.ReadContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBar extends DataBaseModel {

    public String background_image;
    public String background_color;
    public TabBarTitle title;
    public ArrayList<TabBarItem> items
            = new ArrayList<>();

    /**
     * Returns without setting title when json is null, and THEMEDATA.toJson checks title before it
     * calls toJson here.
     */
    public void fromJson(JSONObject json, JSONObject root) throws JSONException {

        if (json == null) {
            return;
        }
        //start json to object
        {
            String path = Utils.getString(json, "background-color");
            path = "$." + path;
            path = path.replace("{", "");
            path = path.replace("}", "");

            Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
            // Example: a "background-color" of "{palette.dark}" is read from root at
            // "$.palette.dark", and a missing final key reads as null.
            ReadContext ctx = JsonPath.using(conf).parse(root.toString());

            this.background_color = ctx.read(path);
        }
        {
            String path = Utils.getString(json, "background-image");
            path = "$." + path;
            path = path.replace("{", "");
            path = path.replace("}", "");

            Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
            ReadContext ctx = JsonPath.using(conf).parse(root.toString());

            this.background_image = ctx.read(path);
        }
        {
            // title is set whenever json is non-null, even without a "title" key, in which case
            // TabBarTitle gets null and leaves its color unset.
            TabBarTitle obj = new TabBarTitle();
            obj.fromJson(json.optJSONObject("title"), root);
            this.title = obj;
        }

        // Items are appended to the existing list, so a second fromJson call on the same object
        // keeps the items from the first call.
        JSONArray js_items = json.optJSONArray("items");
        if (js_items != null) {
            for (int i = 0; i < js_items.length(); i++) {
                JSONObject obj = js_items.getJSONObject(i);
                TabBarItem params = new TabBarItem();
                params.fromJson(obj, root);
                this.items.add(params);
            }
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        //start object to json
        json.put("background-image", background_image);
        json.put("background-color", background_color);
        json.put("title", title.toJson());

        JSONArray js_items = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            TabBarItem params = items.get(i);
            JSONObject js_params = params.toJson();
            js_items.put(js_params);
        }
        json.put("items", js_items);

        return json;
    }

}
