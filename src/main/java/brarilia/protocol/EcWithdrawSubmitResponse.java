/*
 * Wraps the WITHDRAW record returned after submitting a withdrawal, read from and written to the
 * key withdraw.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcWithdrawSubmitResponse implements Serializable {

	public WITHDRAW withdraw; /* 提现记录 */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();

		// withdraw is replaced by a new object on every decode, and that object is given null when
		// the key is missing.
		WITHDRAW withdrawObj = new WITHDRAW();
		withdrawObj.fromJson(jo.optJSONObject("withdraw"));
		withdraw = withdrawObj;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		if (withdraw != null)
			jo.put("withdraw", withdraw.toJson());

		return jo;
	}
}
