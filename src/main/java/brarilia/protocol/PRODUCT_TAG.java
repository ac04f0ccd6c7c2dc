/*
 * Holds a tag's id, name, created_at and updated_at strings and converts them to and from a flat
 * JSONObject; PRODUCT parses one per element of its "tags" array.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_TAG implements Serializable {
	public String 			id;
	public String 			name;
	public String 			created_at;
	public String 			updated_at;
     
    /**
     * A null json returns early with all four fields unchanged; otherwise each field takes the
     * Utils.getString result for the key of the same name.
     */
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        name = Utils.getString(json, "name");
        created_at = Utils.getString(json, "created_at");
        updated_at = Utils.getString(json, "updated_at");
    }
	
    /**
     * Keys match those read by fromJson, so output from toJson can be fed back into fromJson.
     */
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("name", name);
        json.put("created_at", created_at);
        json.put("updated_at", updated_at);
        return json;
    }

};
