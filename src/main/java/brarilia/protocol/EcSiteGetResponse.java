/*
 * Wraps a single SITE_INFO, read from and written to the key site_info.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSiteGetResponse implements Serializable {

	public SITE_INFO site_info; /* 站点信息 */

	public void fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return;
		JSONArray tmpjs = new JSONArray();

		// A new SITE_INFO is assigned even when the key is absent, and in that case it receives
		// null from optJSONObject.
		SITE_INFO site_infoObj = new SITE_INFO();
		site_infoObj.fromJson(jo.optJSONObject("site_info"));
		site_info = site_infoObj;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		JSONArray tmpjs = new JSONArray();

		if (site_info != null)
			jo.put("site_info", site_info.toJson());

		return jo;
	}
}
