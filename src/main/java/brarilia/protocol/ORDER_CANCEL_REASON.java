/*
 * Carries one cancel reason between the JSON answer and the app: fromJson copies the id and name
 * keys into the two fields, and toJson writes them back under the same keys, so a round trip keeps
 * both values.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reason a user can give for cancelling an order.
 */
public class ORDER_CANCEL_REASON implements Serializable {
    public String id;
    public String name;

    /**
     * A null object returns at once, so a reused instance keeps its old id and name.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        name = Utils.getString(json, "name");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("name", name);
        return json;
    }
}
