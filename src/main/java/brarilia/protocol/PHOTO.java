/*
 * Describes one image by int width and height and string thumb and large values, and converts it
 * to and from JSON; PRODUCT builds one per element of its "photos" array.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PHOTO implements Serializable {
	public int 				width;
	public int 				height;
	public String 			thumb;
	public String 			large;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        // optInt gives 0 when the key is missing or the value is not a number; a numeric string
        // such as "640" is read as 640.
        width = json.optInt("width");
        height = json.optInt("height");
        thumb = Utils.getString(json, "thumb");
        large = Utils.getString(json, "large");
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Both sizes are always written, so a photo parsed without them is written back with
        // "width":0 and "height":0.
        json.put("width", width);
        json.put("height", height);
        json.put("thumb", thumb);
        json.put("large", large);
        return json;
    }

};
