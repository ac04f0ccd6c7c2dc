/*
 * Converts a list of INVOICE_TYPE entries between the "types" array of a JSON object and objects,
 * giving each element to that type's fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcInvoiceTypeListResponse implements Serializable
{
	public ArrayList<INVOICE_TYPE> types = new ArrayList<INVOICE_TYPE>();

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// Each parse appends to types; elements that are not objects make getJSONObject throw.
		jsonArray = object.optJSONArray("types");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				INVOICE_TYPE item = new INVOICE_TYPE();
				item.fromJson(jsonObject);
				types.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();

		// Always written, as [] when the list is empty, keeping list order.
		jsonArray = new JSONArray();
		for(int i=0;i< types.size();i++)
		{
			jsonArray.put(types.get(i).toJson());	
		}
		object.put("types",jsonArray); 

		return object;
	}
}
