/*
 * Holds a notice's id, title, url and two timestamps, all as strings. fromJson reads each one
 * through Utils.getString, and toJson writes each back under the same key.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NOTICE implements Serializable {

	public String id; /* id */
	public String title; /* title */
	public String url; /* url */
	public String created_at; /* created_at */
	public String updated_at; /* updated_at */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		id = Utils.getString(jo, "id");
		title = Utils.getString(jo, "title");
		url = Utils.getString(jo, "url");
		// Both timestamps are kept as raw strings, with no parsing into dates in this class.
		created_at = Utils.getString(jo, "created_at");
		updated_at = Utils.getString(jo, "updated_at");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		jo.put("id", id);
		jo.put("title", title);
		jo.put("url", url);
		jo.put("created_at", created_at);
		jo.put("updated_at", updated_at);

		return jo;
	}
}
