/*
 * Converts a video reference, a standard URL and a high-definition URL, between a JSONObject and
 * public fields.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIDEO implements Serializable {

    public String url;
    public String url_hd;


    /**
     * A null argument returns at once and keeps both fields as they were.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (null == json)
            return ;
        
        JSONArray arr = new JSONArray();
        
        url = Utils.getString(json, "url");
        url_hd = Utils.getString(json, "url_hd");
    }

    /**
     * A URL field that is null is left out of the output, because org.json put removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        JSONArray arr = new JSONArray();
        
        json.put("url", url);
        json.put("url_hd", url_hd);

        return json;
    }


}
