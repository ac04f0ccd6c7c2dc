/*
 * Pairs an int type with a content string, read through optInt and Utils.getString and written
 * back under the keys type and content.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KEYWORD implements Serializable {

	public int type; /* type */
	public String content; /* content */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		// A missing type reads as 0.
		type = jo.optInt("type");
		content = Utils.getString(jo, "content");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		jo.put("type", type);
		jo.put("content", content);

		return jo;
	}
}
