/*
 * Holds an id, a name and an int tax for an invoice type. The two strings are read through
 * Utils.getString, and tax through optInt, which gives 0 when the key is absent.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class INVOICE_TYPE implements Serializable {

	public String id; /* id */
	public String name; /* name */
	public int tax; /* tax */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		id = Utils.getString(jo, "id");
		name = Utils.getString(jo, "name");
		tax = jo.optInt("tax");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		// toJson writes all three keys using the same names that fromJson reads.
		jo.put("id", id);
		jo.put("name", name);
		jo.put("tax", tax);

		return jo;
	}
}
