/*
 * Wraps the USER returned for a profile read, kept under the key user.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileGetResponse implements Serializable {

	public USER user; /* 用户信息 */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();

		// fromJson always replaces user with a new object and passes on null when the key is
		// missing.
		USER userObj = new USER();
		userObj.fromJson(jo.optJSONObject("user"));
		user = userObj;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		if (user != null)
			jo.put("user", user.toJson());

		return jo;
	}
}
