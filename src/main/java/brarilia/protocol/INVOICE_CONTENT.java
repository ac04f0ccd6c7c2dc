/*
 * Holds an id and name pair for invoice content. fromJson reads both through Utils.getString, and
 * toJson writes them back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class INVOICE_CONTENT implements Serializable {

	public String id; /* id */
	public String name; /* name */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		// id is a string here and is read through the same helper as name, not through optInt.
		id = Utils.getString(jo, "id");
		name = Utils.getString(jo, "name");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		jo.put("id", id);
		jo.put("name", name);

		return jo;
	}
}
