/*
 * Maps the activity-list answer onto a list of ACTIVITY objects and back, keeping the order of the
 * "activities" array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcActivityListResponse implements Serializable
{
	public ArrayList<ACTIVITY> activities = new ArrayList<ACTIVITY>();

	/**
	 * activities is appended to, never cleared, so reusing an instance accumulates entries. A null
	 * object returns early.
	 */
	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}

		JSONArray jsonArray = object.optJSONArray("activities");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				// getJSONObject throws JSONException on a non-object element, and items parsed
				// before it stay in activities.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ACTIVITY item = new ACTIVITY();
				item.fromJson(jsonObject);
				activities.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();

		JSONArray jsonArray = new JSONArray();
		for(int i=0;i< activities.size();i++)
		{
			jsonArray.put(activities.get(i).toJson());	
		}
		// The key is always written, so an empty list gives {"activities":[]}.
		object.put("activities",jsonArray); 

		return object;
	}
}
