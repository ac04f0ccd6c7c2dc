/*
 * Holds one page of balance records: a PAGED block and a list of BALANCE entries. fromJson fills
 * both from a reply object, and toJson writes them back under the same keys. Each entry reads and
 * writes itself through BALANCE.fromJson and BALANCE.toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBalanceListResponse implements Serializable {

    // 分页信息
    public PAGED paged;

    // 来往记录
    public ArrayList<BALANCE> balances = new ArrayList<BALANCE>();

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONObject jsonStruct;
        JSONArray jsonArray = new JSONArray();

        // paged is replaced by a new PAGED even when the key is missing, with null passed on to
        // PAGED.fromJson.
        jsonStruct = json.optJSONObject("paged");
        PAGED paged = new PAGED();
        paged.fromJson(jsonStruct);
        this.paged = paged;

        // Records are appended to the existing list, which is not cleared first; a non-object
        // element makes getJSONObject throw, leaving the earlier records added.
        jsonArray = json.optJSONArray("balances");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonStruct_i = jsonArray.getJSONObject(i);
                BALANCE balance = new BALANCE();
                balance.fromJson(jsonStruct_i);
                this.balances.add(balance);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonStruct;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // "paged" is written only when non-null, but "balances" is always present, as an empty
        // array when the list has no items.
        if (this.paged != null) {
            jsonStruct = this.paged.toJson();
            json.put("paged", jsonStruct);
        }
        int nSum_balances = this.balances.size();
        jsonArray = new JSONArray();
        for (int i = 0; i < nSum_balances; ++i) {
            jsonArray.put(
                this.balances.get(i).toJson());
        }
        json.put("balances", jsonArray);
        return json;
    }
}
