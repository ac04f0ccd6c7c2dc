package brarilia.protocol;

import foundation.activeandroid.DataBaseModel;
import foundation.helper.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved search, kept in the local database for the search history.
 */
public class SEARCH_RECORD extends DataBaseModel {
    /**
     * 搜索关键字
     */
    public String keyword;
    /**
     * 搜索时间, yyyyMMddHHmmss as a number, so later searches sort higher
     */
    public long time;
    /**
     * true for a goods search, false for a shop search
     */
    public boolean isgoods;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        keyword = Utils.getString(json, "keyword");
        time = json.optLong("time");
        isgoods = json.optBoolean("isgoods");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("keyword", keyword);
        json.put("time", time);
        json.put("isgoods", isgoods);
        return json;
    }
}
