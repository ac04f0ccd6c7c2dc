/*
 * Holds a score and its rule text, read from and written to the "score" and "rule" keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcScoreGetResponse implements Serializable {
	public int					score;
	public String				rule;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// A missing or non-numeric score becomes 0.
		score = json.optInt("score");
		// rule is read through Utils.getString rather than optString, so its missing-key behaviour
		// follows that helper.
		rule = Utils.getString(json, "rule");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		json.put("score", score);
		json.put("rule", rule);
		return json;
	}
}
