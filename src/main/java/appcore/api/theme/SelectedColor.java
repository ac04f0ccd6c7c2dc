/*
 * Resolves a pair of theme references, one for the normal state and one for the selected state,
 * through a JsonPath lookup on the theme root followed by ThemeFile.getFile. Both lookups share
 * one try block, and the normalResolved flag records whether the first finished, so the catch
 * knows which fields to blank.
 */
package appcore.api.theme;

import foundation.helper.Utils;
import foundation.json.jsonpath.Configuration;
import foundation.json.jsonpath.JsonPath;
import foundation.json.jsonpath.Option;
import foundation.json.jsonpath.ReadContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedColor {

    public String normal;
    public String selected;

    public void fromJson(JSONObject json, JSONObject root) throws JSONException {

        if (json == null) {
            return;
        }

        boolean normalResolved = false;
        try {
            //start json to object
            {
                String path = Utils.getString(json, "normal");
                path = "$." + path;
                path = path.replace("{", "");
                path = path.replace("}", "");

                Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
                ReadContext ctx = JsonPath.using(conf).parse(root.toString());

                // ctx.read is generic, so a value at the path that is not a String fails this
                // assignment with ClassCastException, which the catch below handles.
                this.normal = ctx.read(path);
                // normalResolved is set only after getFile returns, so a failure inside getFile
                // still blanks normal.
                this.normal = ThemeFile.getFile(normal);
                normalResolved = true;
            }
            {
                String path = Utils.getString(json, "selected");
                path = "$." + path;
                path = path.replace("{", "");
                path = path.replace("}", "");

                Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
                ReadContext ctx = JsonPath.using(conf).parse(root.toString());

                this.selected = ctx.read(path);
                this.selected = ThemeFile.getFile(selected);
            }
        } catch (Exception e) {
            // A failed lookup blanks its field. A bad "selected" reference keeps a good
            // "normal" that was already resolved.
            if (!normalResolved) {
                this.normal = "";
            }
            this.selected = "";
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        //start object to json
        json.put("normal", normal);
        // Fields blanked by a failed lookup are written as empty strings, not omitted.
        json.put("selected", selected);

        return json;
    }

}
