/*
 * Holds a balance amount as a string, not a number, read from and written to the "amount" key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBalanceGetResponse implements Serializable {

    // 资金
    public String amount;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // An absent key gives an empty string, not zero.
        amount = json.optString("amount");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        // A null amount is left out of the output.
        json.put("amount", amount);
        return json;
    }
}
