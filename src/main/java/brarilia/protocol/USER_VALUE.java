/*
 * Converts an id and value pair between a JSONObject and public fields.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class USER_VALUE implements Serializable {

    public int id;
    public String value;


    /**
     * A null argument returns at once. A missing or non-numeric id becomes 0.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        id = json.optInt("id");
        value = Utils.getString(json, "value");
    }

    /**
     * id is always written. value is left out when null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("id", id);
        json.put("value", value);

        return json;
    }


}
