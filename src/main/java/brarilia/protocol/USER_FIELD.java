/*
 * Converts a user field entry, made of a numeric id, a name, a value and two boolean flags,
 * between a JSONObject and public fields.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class USER_FIELD implements Serializable {

    public int id;
    public String name;
    public String value;
    public boolean is_hidden;
    public boolean is_required;


    /**
     * A null argument returns at once. id becomes 0, and is_hidden and is_required become false,
     * when their keys are missing or hold the wrong type.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        id = json.optInt("id");
        name = Utils.getString(json, "name");
        value = Utils.getString(json, "value");
        is_hidden = json.optBoolean("is_hidden");
        is_required = json.optBoolean("is_required");
    }

    /**
     * id and both flags are always written. name or value is left out when it is null, because put
     * with null removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("id", id);
        json.put("name", name);
        json.put("value", value);
        json.put("is_hidden", is_hidden);
        json.put("is_required", is_required);

        return json;
    }


}
