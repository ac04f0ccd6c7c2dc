/*
 * Decodes and encodes a paged list of withdrawal records. fromJson fills a PAGED from the paged
 * key and appends one WITHDRAW per element of the withdraws array; toJson writes both back in the
 * same layout.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcWithdrawListResponse implements Serializable {

	public PAGED paged; /* 分页 */
	public ArrayList<WITHDRAW> withdraws = new ArrayList<WITHDRAW>(); /* 提现记录 */

	/**
	 * Records are appended, not replaced, so decoding twice into one instance lists every record
	 * twice.
	 */
	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();

		PAGED pagedObj = new PAGED();
		pagedObj.fromJson(jo.optJSONObject("paged"));
		paged = pagedObj;

		tmpjs = jo.optJSONArray("withdraws");
		if (tmpjs != null) {
			for (int i = 0; i < tmpjs.length(); i++) {
				// getJSONObject throws JSONException for an element that is not an object, which
				// stops decoding partway through the list.
				JSONObject tmpobjjo = tmpjs.getJSONObject(i);
				WITHDRAW tmpobj = new WITHDRAW();
				tmpobj.fromJson(tmpobjjo);
				withdraws.add(tmpobj);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		if (paged != null)
			jo.put("paged", paged.toJson());

		tmpjs = new JSONArray();
		for (int i = 0; i < withdraws.size(); i++) {
			tmpjs.put(withdraws.get(i).toJson());
		}
		// withdraws is always written, as an empty array when the list is empty.
		jo.put("withdraws", tmpjs);

		return jo;
	}
}
