/*
 * Holds the page number and page size for a banner list, mapped to the "page" and "per_page" keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBannerListRequest implements Serializable {

    // 分页
    public int page;

    // 单页数量
    public int per_page;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // Absent or non-numeric values become 0.
        page = json.optInt("page");
        per_page = json.optInt("per_page");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // Both keys are always written, so page 1 with per_page 20 gives {"page":1,"per_page":20}.
        json.put("page", page);
        json.put("per_page", per_page);
        return json;
    }
}
