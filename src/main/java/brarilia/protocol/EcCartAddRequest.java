/*
 * Describes one cart addition: a product id string, a list of property strings and an integer
 * amount. fromJson fills the list from a JSON array, and toJson writes it back as an array that is
 * present even when empty.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartAddRequest implements Serializable {

    // 商品
    public String product;

    // 属性
    public ArrayList<String> property = new ArrayList<String>();

    // 数量
    public int amount;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        product = json.optString("product");

        // When "property" is absent or not an array, the list is left as it was. Values are
        // appended without clearing it, and non-string elements are kept in their text form
        // through optString.
        jsonArray = json.optJSONArray("property");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                this.property.add(jsonArray.optString(i));
            }
        }
        // amount is 0 when absent or not numeric.
        amount = json.optInt("amount");
    }

    public JSONObject toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        json.put("product", product);
        // The "property" array is written even when empty, while a null product is dropped by put;
        // for example, two properties and amount 1 give a two-element array and "amount":1.
        int nSum_property = this.property.size();
        jsonArray = new JSONArray();
        for (int i = 0; i < nSum_property; ++i) {
            jsonArray.put(this.property.get(i));
        }
        json.put("property", jsonArray);
        json.put("amount", amount);
        return json;
    }
}
