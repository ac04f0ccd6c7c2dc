/*
 * Holds a parsed theme document: descriptive strings, three sections kept as raw JSON objects, and
 * status bar, navigation bar and tab bar sections turned into typed objects. fromJson fills the
 * strings and raw sections first, then hands the navigation bar and tab bar sections the whole
 * theme object as root, so their "{...}" references resolve against it. toJson writes the same
 * keys back and leaves out the tab bar when it was never parsed.
 */
package appcore.api.theme;

import foundation.activeandroid.DataBaseModel;
import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class THEMEDATA extends DataBaseModel {

    /**
     * 1．名称
     * 2．Version
     * 3．作者
     * 4．URL Home page
     * 5．Theme Preview
     */
    public String name;
    public String version;
    public String author;
    public String homepage;
    public String screenshot;
    public String builtin;

    /**
     * 1．调色板
     */
    public JSONObject palette = new JSONObject();
    /**
     * 2．字体
     */
    public JSONObject font = new JSONObject();
    /**
     * 3．图标样式
     */
    public JSONObject image = new JSONObject();
    /**
     * 4．状态栏
     */
    public StatusBar status_bar = new StatusBar();
    /**
     * 5．导航栏
     */
    public Navigation_Bar navi_bar = new Navigation_Bar();
    /**
     * 6．TAB Bar
     */

    public TabBar tabBar = new TabBar();

    @Override
    public void fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return;
        }

        //start json to object
        name = Utils.getString(json, "name");
        version = Utils.getString(json, "version");
        author = Utils.getString(json, "author");
        homepage = Utils.getString(json, "homepage");
        screenshot = Utils.getString(json, "screenshot");
        builtin = Utils.getString(json, "builtin");

        // optJSONObject returns null for a missing section, replacing the empty default, and
        // toJson then drops that key.
        palette = json.optJSONObject("palette");

        font = json.optJSONObject("font");

        image = json.optJSONObject("image");

        // Each section object is replaced before parsing, so values from an earlier fromJson call
        // do not carry over.
        status_bar = new StatusBar();
        status_bar.fromJson(json.optJSONObject("status-bar"));

        navi_bar = new Navigation_Bar();
        // Passing json as root lets a reference in this section reach any part of the same
        // document, such as the palette.
        navi_bar.fromJson(json.optJSONObject("navigation-bar"), json);

        tabBar = new TabBar();
        tabBar.fromJson(json.optJSONObject("tab-bar"), json);
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        //start object to json
        json.put("name", name);
        json.put("version", version);
        json.put("author", author);
        json.put("homepage", homepage);
        json.put("screenshot", screenshot);
        json.put("builtin", builtin);

        json.put("palette", palette);
        json.put("font", font);
        json.put("image", image);
        json.put("status-bar", status_bar.toJson());
        json.put("navigation-bar", navi_bar.toJson());
        // Without a parsed tab-bar section the tab bar has no title, and the key is left out.
        if (tabBar.title != null) {
            json.put("tab-bar", tabBar.toJson());
        }

        return json;
    }

}
