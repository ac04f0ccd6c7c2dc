/*
 * One page of listed cash gifts. A PAGED is built from "paged", and each "cashgifts" element
 * becomes a CASHGIFT appended to the list. toJson reverses this in list order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCashgiftListResponse implements Serializable {

	public PAGED paged;

	public ArrayList<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// A new PAGED is assigned whether or not "paged" exists. After parsing, toJson always
		// includes the key.
		PAGED paged_jsonObject = new PAGED();
		paged_jsonObject.fromJson(jsonobject.optJSONObject("paged"));
		this.paged = paged_jsonObject;
		// When the value is missing or not an array, no gifts are added. Otherwise entries append
		// to the existing list and do not replace it.
		JSONArray cashgifts_jsonArray = jsonobject.optJSONArray("cashgifts");
		if (cashgifts_jsonArray != null) {
			int cashgifts_jsonArrayLength = cashgifts_jsonArray.length();
			for (int i = 0; i < cashgifts_jsonArrayLength; i++) {
				// getJSONObject throws if an element is not an object. Parsing stops there and the
				// earlier gifts stay added.
				JSONObject jsonObject = cashgifts_jsonArray.getJSONObject(i);
				CASHGIFT cashgift = new CASHGIFT();
				cashgift.fromJson(jsonObject);
				cashgifts.add(cashgift);
			}
		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (this.paged != null) {
			jsonObject.put("paged", this.paged.toJson());
		}
		// The array is always emitted, even when the list is empty.
		JSONArray cashgifts_jsonArray = new JSONArray();
		int cashgiftsSize = cashgifts.size();
		for (int i = 0; i < cashgiftsSize; i++) {
			cashgifts_jsonArray.put(cashgifts.get(i).toJson());
		}
		jsonObject.put("cashgifts", cashgifts_jsonArray);
		return jsonObject;
	}

}
