/*
 * Describes one host entry by type, address, port and weight, mapped field by field to JSON keys
 * with the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HOST_ADDR implements Serializable {

	public int type; /* type */
	public String addr; /* addr */
	public String port; /* port */
	public int weight; /* weight */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		type = jo.optInt("type");
		addr = jo.optString("addr");
		// port is kept as a string, unlike the int type and weight. Missing ints read as 0 and
		// missing strings as empty.
		port = jo.optString("port");
		weight = jo.optInt("weight");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		jo.put("type", type);
		jo.put("addr", addr);
		jo.put("port", port);
		jo.put("weight", weight);

		return jo;
	}
}
