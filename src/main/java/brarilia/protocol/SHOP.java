/*
 * Converts a shop record, with its logo and banner images and its keeper user, between a
 * JSONObject and public fields. fromJson walks the keys in a fixed order and hands each nested
 * object to the fromJson of PHOTO or USER. toJson mirrors that walk and calls their toJson. The
 * counters and flags are plain ints.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHOP implements Serializable {

    public String id;
    public String category;
    public String name;
    public PHOTO logo;
    public PHOTO banner;
    public int credit;
    public USER keeper;
    public String tel;
    public String address;
    public String desc;
    public int is_watching;
    public int watcher_count;
    public int product_num;
    public int latest_product_num;
    public int best_sellers_num;
    public String created_at;
    public String updated_at;


    /**
     * A null argument returns at once and keeps the current values. The integer keys, such as
     * credit or product_num, become 0 when they are absent or cannot be read as a number. For
     * example, {"credit":7} gives 7 and {} gives 0.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        id = Utils.getString(json, "id");
        category = Utils.getString(json, "category");
        name = Utils.getString(json, "name");

        // The logo, banner and keeper objects are always replaced with new instances, even when
        // their key is missing. This means none of them is null after a non-null call.
        JSONObject req = json.optJSONObject("logo");
        PHOTO obj1 = new PHOTO();
        obj1.fromJson(req);
        logo = obj1;
        
        req = json.optJSONObject("banner");
        PHOTO obj2 = new PHOTO();
        obj2.fromJson(req);
        banner = obj2;
        
        credit = json.optInt("credit");

        // If keeper is missing, USER.fromJson receives null and returns at once. keeper is then a
        // USER whose fields all hold Java defaults, not null.
        req = json.optJSONObject("keeper");
        USER obj3 = new USER();
        obj3.fromJson(req);
        keeper = obj3;
        
        tel = Utils.getString(json, "tel");
        address = Utils.getString(json, "address");
        desc = Utils.getString(json, "desc");
        // is_watching is stored as an int flag, not a boolean. optInt gives 0 for any value it
        // cannot read as a number.
        is_watching = json.optInt("is_watching");
        watcher_count = json.optInt("watcher_count");
        product_num = json.optInt("product_num");
        latest_product_num = json.optInt("latest_product_num");
        best_sellers_num = json.optInt("best_sellers_num");
        created_at = Utils.getString(json, "created_at");
        updated_at = Utils.getString(json, "updated_at");
    }

    /**
     * Builds a new object on each call. In org.json, put with a null value removes the key, so
     * string fields that were never set are left out. The int fields are always written, including
     * 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("id", id);
        json.put("category", category);
        json.put("name", name);
        
        // A nested object is written only when its field is non-null. After fromJson has run on a
        // non-null object, all three are present.
        if (null != this.logo) {
            PHOTO req = this.logo;
            json.put("logo", req.toJson());
        }
        
        if (null != this.banner) {
            PHOTO req = this.banner;
            json.put("banner", req.toJson());
        }
        
        json.put("credit", credit);
        
        if (null != this.keeper) {
            USER req = this.keeper;
            json.put("keeper", req.toJson());
        }
        
        json.put("tel", tel);
        json.put("address", address);
        json.put("desc", desc);
        json.put("is_watching", is_watching);
        json.put("watcher_count", watcher_count);
        json.put("product_num", product_num);
        json.put("latest_product_num", latest_product_num);
        json.put("best_sellers_num", best_sellers_num);
        json.put("created_at", created_at);
        json.put("updated_at", updated_at);

        return json;
    }


}
