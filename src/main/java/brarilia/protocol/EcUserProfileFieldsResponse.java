/*
 * Holds the signup_field list of USER_FIELD entries. fromJson builds one entry per array element,
 * and toJson writes the list back as an array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileFieldsResponse implements Serializable {

	public ArrayList<USER_FIELD> signup_field = new ArrayList<USER_FIELD>(); /* 注册字段 */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();

		// A missing or non-array signup_field leaves the list unchanged, and entries are appended,
		// so repeated calls on one instance accumulate.
		tmpjs = jo.optJSONArray("signup_field");
		if (tmpjs != null) {
			for (int i = 0; i < tmpjs.length(); i++) {
				JSONObject tmpobjjo = tmpjs.getJSONObject(i);
				USER_FIELD tmpobj = new USER_FIELD();
				tmpobj.fromJson(tmpobjjo);
				signup_field.add(tmpobj);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		tmpjs = new JSONArray();
		for (int i = 0; i < signup_field.size(); i++) {
			tmpjs.put(signup_field.get(i).toJson());
		}
		// The key is always written, as an empty array when the list is empty.
		jo.put("signup_field", tmpjs);

		return jo;
	}
}
