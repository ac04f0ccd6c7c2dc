/*
 * Fields for a new consignee address, each a string copied to and from the JSON key of the same
 * name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeAddRequest implements Serializable {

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
		// Every key read through optString, so any missing field becomes the empty string and
		// never null.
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
		// Fields still null are not written. org.json drops a key put with null, so the output
		// holds only the fields that were set.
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
