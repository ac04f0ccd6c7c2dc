/*
 * Turns a notice list reply into a PAGED block and an ordered NOTICE list, and back. Each nested
 * element is created fresh here and filled by its own fromJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcNoticeListResponse implements Serializable
{
	public PAGED paged;
	public ArrayList<NOTICE> notices = new ArrayList<NOTICE>();

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// Set on every non-null parse, even without a "paged" key, so toJson then always emits it.
		PAGED paged = new PAGED();
		paged.fromJson(object.optJSONObject("paged"));
		this.paged = paged;
		
		// Entries are appended to the existing list; a non-object element makes getJSONObject
		// throw.
		jsonArray = object.optJSONArray("notices");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				NOTICE item = new NOTICE();
				item.fromJson(jsonObject);
				notices.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();

		if (this.paged != null) 
		{
			object.put("paged", this.paged.toJson());
		}
		
		// Emitted even when empty, with element order kept from the list.
		jsonArray = new JSONArray();
		for(int i=0;i< notices.size();i++)
		{
			jsonArray.put(notices.get(i).toJson());	
		}
		object.put("notices",jsonArray); 

		return object;
	}
}
