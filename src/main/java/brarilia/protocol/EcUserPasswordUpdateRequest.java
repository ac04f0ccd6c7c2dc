/*
 * Carries the current and new password strings for a password change, copied one to one to and
 * from JSON keys with the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserPasswordUpdateRequest implements Serializable {

	public String old_password; /* 用户原密码 */
	public String password; /* 用户登录密码 */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();
		// optString gives an empty string for a missing key, so decoding from a non-null object
		// never leaves these fields null.
		old_password = jo.optString("old_password");
		password = jo.optString("password");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		jo.put("old_password", old_password);
		jo.put("password", password);

		return jo;
	}
}
