/*
 * Names the withdrawal record to fetch by its int id, which is carried as the single JSON key id.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcWithdrawInfoRequest implements Serializable {

	public int id; /* 要获取的提现记录 id */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		// optInt gives 0 when id is absent.
		id = jo.optInt("id");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		jo.put("id", id);

		return jo;
	}
}
