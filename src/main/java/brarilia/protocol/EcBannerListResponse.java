/*
 * Holds one page of banners: a paging block and a list of BANNER entries. The list and the block
 * are filled by fromJson and written back by toJson. Each nested item is parsed and written by its
 * own fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBannerListResponse implements Serializable {

    // 分页信息
    public PAGED paged;

    // 广告列表
    public ArrayList<BANNER> banners = new ArrayList<BANNER>();

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONObject jsonStruct;
        JSONArray jsonArray = new JSONArray();

        // A new PAGED is always assigned, even when "paged" is absent, in which case
        // PAGED.fromJson gets null.
        jsonStruct = json.optJSONObject("paged");
        PAGED paged = new PAGED();
        paged.fromJson(jsonStruct);
        this.paged = paged;

        // Parsed banners are added after any already in the list. getJSONObject throws
        // JSONException for a non-object element, leaving the earlier ones added.
        jsonArray = json.optJSONArray("banners");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonStruct_i = jsonArray.getJSONObject(i);
                BANNER banner = new BANNER();
                banner.fromJson(jsonStruct_i);
                this.banners.add(banner);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonStruct;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // The paging block is omitted when null; the "banners" array is always written, empty or
        // not.
        if (this.paged != null) {
            jsonStruct = this.paged.toJson();
            json.put("paged", jsonStruct);
        }
        int nSum_banners = this.banners.size();
        jsonArray = new JSONArray();
        for (int i = 0; i < nSum_banners; ++i) {
            jsonArray.put(
                this.banners.get(i).toJson());
        }
        json.put("banners", jsonArray);
        return json;
    }
}
