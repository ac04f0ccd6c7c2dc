/*
 * Resolves a navigation bar's colors and background image from references in the theme document.
 * Each reference is a string in this section, such as "{palette.primary}", which is turned into a
 * JsonPath expression and read against the whole theme object passed in as root.
 */
package appcore.api.theme;

import foundation.helper.Utils;
import foundation.json.jsonpath.Configuration;
import foundation.json.jsonpath.JsonPath;
import foundation.json.jsonpath.Option;
import foundation.json.jsonpath.ReadContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Navigation_Bar {

    public String background_image;
    public String background_color;
    public String foreground_color;
    public TitleAttr title;

    /**
     * root must be non-null whenever json is, because each lookup parses root.toString().
     */
    public void fromJson(JSONObject json, JSONObject root) throws JSONException {

        if (json == null) {
            return;
        }

        //start json to object
        {
            String path = Utils.getString(json, "background-color");
            // Example: "{palette.primary}" becomes "$.{palette.primary}" here and, once both
            // braces are removed, "$.palette.primary".
            path = "$." + path;
            path = path.replace("{", "");
            path = path.replace("}", "");

            // With DEFAULT_PATH_LEAF_TO_NULL, a path whose last key is missing reads as null
            // instead of throwing.
            Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
            // Each block parses the full root text again, so the three lookups do not share a
            // context.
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
            String path = Utils.getString(json, "foreground-color");
            path = "$." + path;
            path = path.replace("{", "");
            path = path.replace("}", "");

            Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
            ReadContext ctx = JsonPath.using(conf).parse(root.toString());

            this.foreground_color = ctx.read(path);
        }

    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        //start object to json
        json.put("background-color", background_color);

        return json;
    }

}
