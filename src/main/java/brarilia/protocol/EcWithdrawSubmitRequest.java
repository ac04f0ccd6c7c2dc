/*
 * Carries the amount and memo of a withdrawal request, both as strings, mapped to the keys cash
 * and memo.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcWithdrawSubmitRequest implements Serializable {

	public String cash; /* 提现金额 */
	public String memo; /* 备注 */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		// The amount stays a string here, with no numeric parsing or checks, and missing keys
		// become empty strings.
		cash = jo.optString("cash");
		memo = jo.optString("memo");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		jo.put("cash", cash);
		jo.put("memo", memo);

		return jo;
	}
}
