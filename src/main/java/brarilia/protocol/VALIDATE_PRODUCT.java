/*
 * Converts a product reference and its list of property strings between a JSONObject and public
 * fields. The list starts empty and is filled by fromJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VALIDATE_PRODUCT implements Serializable {

    public String product_id;
    public ArrayList<String> property = new ArrayList<String>();


    /**
     * A null argument returns at once. product_id is read with optString, which yields an empty
     * string rather than null when the key is missing.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        product_id = json.optString("product_id");
        JSONArray arr1 = json.optJSONArray("property");
        // Entries are appended to whatever the list already holds. Calling this twice on an object
        // with ["a"] gives a list of two "a" entries.
        if (null != arr1) {
            for (int n=0; n<arr1.length(); ++n) {
                String req = arr1.optString(n);
                property.add(req);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("product_id", product_id);
        
        // The property array is always written, even when the list is empty, for example
        // {"product_id":"p","property":[]}.
        JSONArray arr2 = new JSONArray();
        for (int n=0; n<this.property.size(); ++n) {
            arr2.put(this.property.get(n));
        }
        json.put("property", arr2);

        return json;
    }


}
