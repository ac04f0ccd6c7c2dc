/*
 * Gathers a profile update: a list of USER_VALUE entries plus code, gender, nickname and
 * avatar_url. fromJson decodes the values array first and then the scalar keys, while toJson
 * writes all five keys every time.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileUpdateRequest implements Serializable {

	public ArrayList<USER_VALUE> values = new ArrayList<USER_VALUE>(); /* 字段值 */
	public String code;
	public int gender; /* 性别 */
	public String nickname; /* 昵称 */
	public String avatar_url; /* 头像地址 */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();

		// Decoded values are appended to the existing list, so decoding twice into one object
		// duplicates them; a missing or non-array key adds nothing.
		tmpjs = jo.optJSONArray("values");
		if (tmpjs != null) {
			for (int i = 0; i < tmpjs.length(); i++) {
				JSONObject tmpobjjo = tmpjs.getJSONObject(i);
				USER_VALUE tmpobj = new USER_VALUE();
				tmpobj.fromJson(tmpobjjo);
				values.add(tmpobj);
			}
		}
		code = jo.optString("code");
		// Absent keys decode as 0 for gender and as empty strings for code, nickname and
		// avatar_url.
		gender = jo.optInt("gender");
		nickname = jo.optString("nickname");
		avatar_url = jo.optString("avatar_url");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		tmpjs = new JSONArray();
		for (int i = 0; i < values.size(); i++) {
			tmpjs.put(values.get(i).toJson());
		}
		// values is always present in the output, as an empty array when no entries were added.
		jo.put("values", tmpjs);
		jo.put("code", code);
		jo.put("gender", gender);
		jo.put("nickname", nickname);
		jo.put("avatar_url", avatar_url);

		return jo;
	}
}
