/*
 * Converts a list of INVOICE_CONTENT entries from the "contents" array of a JSON object and back,
 * with each element parsed and serialized by that type's own methods.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcInvoiceContentListResponse implements Serializable
{
	public ArrayList<INVOICE_CONTENT> contents = new ArrayList<INVOICE_CONTENT>();

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// An absent key leaves contents as it was; any element that is not an object makes
		// getJSONObject throw.
		jsonArray = object.optJSONArray("contents");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				INVOICE_CONTENT item = new INVOICE_CONTENT();
				item.fromJson(jsonObject);
				contents.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();

		// Written even when the list is empty, so output always has "contents", in the same order
		// as the list.
		jsonArray = new JSONArray();
		for(int i=0;i< contents.size();i++)
		{
			jsonArray.put(contents.get(i).toJson());	
		}
		object.put("contents",jsonArray); 

		return object;
	}
}
