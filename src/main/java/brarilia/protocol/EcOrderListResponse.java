/*
 * Converts an order list reply between JSON and a PAGED block plus an ordered ORDER list. fromJson
 * builds each nested object and gives it its sub-object, and toJson collects each object's own
 * JSON.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcOrderListResponse implements Serializable
{
	public PAGED paged;
	public ArrayList<ORDER> orders = new ArrayList<ORDER>();

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// Replaced on every non-null parse, so paged is non-null afterwards and toJson writes it.
		PAGED paged = new PAGED();
		paged.fromJson(object.optJSONObject("paged"));
		this.paged = paged;
		
		// Orders are appended, not replaced: parsing 2 orders into an instance holding 1 leaves 3.
		// A non-object element makes getJSONObject throw.
		jsonArray = object.optJSONArray("orders");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ORDER item = new ORDER();
				item.fromJson(jsonObject);
				orders.add(item);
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
		
		// Always written, as [] for no orders, with list order kept.
		jsonArray = new JSONArray();
		for(int i=0;i< orders.size();i++)
		{
			jsonArray.put(orders.get(i).toJson());	
		}
		object.put("orders",jsonArray); 

		return object;
	}
}
