/*
 * Holds the consignee list. fromJson makes a CONSIGNEE from each object in "consignees", and
 * toJson writes them back as an array in list order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeListResponse implements Serializable {

	public ArrayList<CONSIGNEE> consignees = new ArrayList<CONSIGNEE>();

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A missing or non-array value adds nothing. Consignees are appended, so parsing twice
		// into one object holds each entry twice.
		JSONArray consignees_jsonArray = jsonobject.optJSONArray("consignees");
		if (consignees_jsonArray != null) {
			int consignees_jsonArrayLength = consignees_jsonArray.length();
			for (int i = 0; i < consignees_jsonArrayLength; i++) {
				// A non-object element makes getJSONObject throw, with the earlier consignees
				// already in the list.
				JSONObject jsonObject = consignees_jsonArray.getJSONObject(i);
				CONSIGNEE consignee = new CONSIGNEE();
				consignee.fromJson(jsonObject);
				consignees.add(consignee);
			}
		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONArray consignees_jsonArray = new JSONArray();
		int consigneesSize = consignees.size();
		for (int i = 0; i < consigneesSize; i++) {
			consignees_jsonArray.put(consignees.get(i).toJson());
		}
		// Always emitted, as an empty array when the list is empty.
		jsonObject.put("consignees", consignees_jsonArray);
		return jsonObject;
	}

}
