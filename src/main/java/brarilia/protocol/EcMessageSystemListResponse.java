/*
 * Answer of the system-message list, read and written the same way: a PAGED block plus one
 * SYSTEM_MESSAGE per entry of the messages array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcMessageSystemListResponse implements Serializable
{
	public PAGED paged;
	public ArrayList<SYSTEM_MESSAGE> messages = new ArrayList<SYSTEM_MESSAGE>();

	/**
	 * messages is appended to, never cleared, so reusing an instance accumulates entries. A null
	 * object returns early.
	 */
	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		// A missing paged key still yields a PAGED with all counters 0, so a reply without it
		// reads as the last page.
		PAGED paged = new PAGED();
		paged.fromJson(object.optJSONObject("paged"));
		this.paged = paged;

		JSONArray jsonArray = object.optJSONArray("messages");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SYSTEM_MESSAGE item = new SYSTEM_MESSAGE();
				item.fromJson(jsonObject);
				messages.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		if (this.paged != null) 
		{
			object.put("paged", this.paged.toJson());
		}

		JSONArray jsonArray = new JSONArray();
		for(int i=0;i< messages.size();i++)
		{
			jsonArray.put(messages.get(i).toJson());	
		}
		// messages is always written, as an empty array when the list is empty, while paged is
		// left out only when null.
		object.put("messages",jsonArray); 

		return object;
	}
}
