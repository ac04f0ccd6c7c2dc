/*
 * Reads and writes a flat "keywords" array of KEYWORD entries, with no paging object, leaving each
 * entry's fields to KEYWORD's own conversion.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSearchKeywordListResponse implements Serializable {
	public ArrayList<KEYWORD>	keywords = new ArrayList<KEYWORD>();

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		jArray = json.optJSONArray("keywords");
		// An absent array leaves the list as it was; entries are appended to earlier contents
		// rather than replacing them.
		if(jArray != null)
			for(int i = 0; i < jArray.length(); i++) {
				// A non-object element makes getJSONObject throw JSONException and stops the loop.
				JSONObject		jObject = jArray.getJSONObject(i);
				KEYWORD			item = new KEYWORD();

				item.fromJson(jObject);
				keywords.add(item);
			}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		jArray = new JSONArray();
		for(int i = 0; i < keywords.size(); i++) {
			jArray.put(keywords.get(i).toJson());
		}
		// Always written, as an empty array when the list is empty.
		json.put("keywords", jArray);
		return json;
	}
}
