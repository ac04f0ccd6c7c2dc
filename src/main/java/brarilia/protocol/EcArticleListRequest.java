/*
 * Holds the query for a paged article list: a category id, a page number and a page size. fromJson
 * and toJson copy each field to and from a JSON key with the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcArticleListRequest implements Serializable {

    // 分类ID
    public String id;

    // 分页
    public int page;

    // 单页数量
    public int per_page;

    /**
     * A null argument leaves every field as it was. A missing id reads as an empty string, and a
     * missing or non-numeric page value reads as 0.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        id = json.optString("id");
        page = json.optInt("page");
        per_page = json.optInt("per_page");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        json.put("id", id);
        json.put("page", page);
        json.put("per_page", per_page);
        return json;
    }
}
