/*
 * Converts a category tree between JSON and objects. fromJson recurses into each child under
 * "categories" and toJson recurses back the same way, so the depth of the tree follows the input.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product category with its child categories.
 */
public class CATEGORY implements Serializable {
    public String id;
    public String name;
    public PHOTO photo;
    public boolean more;    // 有子分类
    public ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();    // 子分类

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        name = Utils.getString(json, "name");

        // A PHOTO is created even when "photo" is absent, and its fromJson is then handed null, so
        // photo is not null after a parse of a non-null object.
        PHOTO photoItem = new PHOTO();
        photoItem.fromJson(json.optJSONObject("photo"));
        photo = photoItem;

        more = json.optBoolean("more");

        jsonArray = json.optJSONArray("categories");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                CATEGORY categoriesItem = new CATEGORY();
                // Each child parses its own "categories" the same way. Children are only appended,
                // so parsing twice into one instance duplicates them.
                categoriesItem.fromJson(item);
                categories.add(categoriesItem);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("name", name);
        if (photo != null)
            json.put("photo", photo.toJson());
        json.put("more", more);

        jsonArray = new JSONArray();
        for (int i = 0; i < categories.size(); i++) {
            jsonArray.put(categories.get(i).toJson());
        }
        // An empty list still writes "categories": [] rather than leaving the key out.
        json.put("categories", jsonArray);

        return json;
    }
}
