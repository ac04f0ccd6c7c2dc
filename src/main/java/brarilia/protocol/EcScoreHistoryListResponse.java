/*
 * Parses one page of score history: "paged" goes to a PAGED object and "history" to a list of
 * SCORE_HISTORY items, each converted by that type's own fromJson and toJson. toJson writes the
 * same two keys back, so fromJson can read its output again.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcScoreHistoryListResponse implements Serializable {
	/**
	 * Starts empty rather than null, so toJson can iterate it without a check.
	 */
	public ArrayList<SCORE_HISTORY>		history = new ArrayList<SCORE_HISTORY>();
	public PAGED				paged;

	public void fromJson(JSONObject json) throws JSONException {
		if(json == null) {
			return;
		}
		JSONArray				jArray = new JSONArray();

		// paged is replaced on every non-null input, even when the "paged" key is absent.
		PAGED					paged = new PAGED();
		paged.fromJson(json.optJSONObject("paged"));
		this.paged = paged;

		jArray = json.optJSONArray("history");
		// A missing array leaves the list as it was; items are appended, so parsing twice into one
		// instance holds both sets.
		if(jArray != null)
			for(int i = 0; i < jArray.length(); i++) {
				// getJSONObject throws JSONException on a non-object element, stopping the parse
				// with earlier items already added.
				JSONObject		jObject = jArray.getJSONObject(i);
				SCORE_HISTORY	item = new SCORE_HISTORY();

				item.fromJson(jObject);
				history.add(item);
			}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject				json = new JSONObject();
		JSONArray				jArray = new JSONArray();

		if(paged != null) {
			json.put("paged", paged.toJson());
		}
		jArray = new JSONArray();
		for(int i = 0; i < history.size(); i++) {
			jArray.put(history.get(i).toJson());
		}
		// Always written, as an empty array when the list is empty.
		json.put("history", jArray);
		return json;
	}
}
