/*
 * Carries one flag from a shop watch reply, read from and written to a JSON object under the key
 * is_watching.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopWatchResponse implements Serializable {

	public boolean is_watching; /* 是否关注 */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		// optBoolean gives false when the key is missing, so a reply without it reads as not
		// watching.
		is_watching = jo.optBoolean("is_watching");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		jo.put("is_watching", is_watching);

		return jo;
	}
}
