package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging block of a list answer. more is 1 while later pages exist (page * per_page < total).
 * fromJson(null) leaves every counter at 0, so a list with no paged block reads as the last page.
 */
public class PAGED implements Serializable {
    public int total;    // 总条数
    public int page;    // 当前页, from 1
    public int size;    // 每页条数
    public int count;    // 本页条数
    public int more;    // 1 = 还有下一页

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        total = json.optInt("total");
        page = json.optInt("page");
        size = json.optInt("size");
        count = json.optInt("count");
        more = json.optInt("more");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("total", total);
        json.put("page", page);
        json.put("size", size);
        json.put("count", count);
        json.put("more", more);
        return json;
    }
}
