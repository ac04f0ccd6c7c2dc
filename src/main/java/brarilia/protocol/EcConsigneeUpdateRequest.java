/*
 * Update request for an existing consignee. The "consignee" value picks the entry, and the same
 * address fields as an add request follow. All are strings mapped to JSON keys of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeUpdateRequest implements Serializable {

	public String consignee;

	public String name;

	public String mobile;

	public String tel;

	public String zip_code;

	public String region;

	public String address;

	public String identity;

	public void fromJson(JSONObject jsonobject) throws JSONException
	{
		if (jsonobject == null)
		{
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// Each optString read turns a missing key into the empty string. After parsing, no field
		// is null, and an omitted field cannot be told apart from one sent as empty.
		this.consignee = jsonobject.optString("consignee");
		this.name = jsonobject.optString("name");
		this.mobile = jsonobject.optString("mobile");
		this.tel = jsonobject.optString("tel");
		this.zip_code = jsonobject.optString("zip_code");
		this.region = jsonobject.optString("region");
		this.address = jsonobject.optString("address");
		this.identity = jsonobject.optString("identity");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// Fields that are null are not written, because org.json removes a key put with null. The
		// JSON therefore has only the fields that were set.
		jsonObject.put("consignee", this.consignee);
		jsonObject.put("name", this.name);
		jsonObject.put("mobile", this.mobile);
		jsonObject.put("tel", this.tel);
		jsonObject.put("zip_code", this.zip_code);
		jsonObject.put("region", this.region);
		jsonObject.put("address", this.address);
		jsonObject.put("identity", this.identity);
		return jsonObject;
	}

}
