/*
 * Maps three independent PRODUCT lists to the keys hot_products, recently_products and
 * good_products. Each list is filled by the same loop, one PRODUCT per array element, and written
 * back as one array per key. For example, {"hot_products":[a,b],"good_products":[c]} gives sizes
 * 2, 0 and 1, and toJson then writes all three keys, with recently_products as [].
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class EcHomeProductListResponse implements Serializable
{
	/**
	 * The lists start empty, never null, so toJson can iterate them without checks.
	 */
	public ArrayList<PRODUCT> hot_products = new ArrayList<PRODUCT>();
	public ArrayList<PRODUCT> recently_products = new ArrayList<PRODUCT>();
	public ArrayList<PRODUCT> good_products = new ArrayList<PRODUCT>();

	public void fromJson(JSONObject object) throws JSONException 
	{
		if (object == null) 
		{
			return;
		}
		
		JSONArray jsonArray = new JSONArray();
		
		// A missing or non-array key skips only its own list; the other two are still read.
		jsonArray = object.optJSONArray("hot_products");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PRODUCT item = new PRODUCT();
				item.fromJson(jsonObject);
				hot_products.add(item);
			}
		}
		jsonArray = object.optJSONArray("recently_products");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PRODUCT item = new PRODUCT();
				item.fromJson(jsonObject);
				recently_products.add(item);
			}
		}
		// As with the other two lists, items are appended, so reparsing into the same instance
		// duplicates entries.
		jsonArray = object.optJSONArray("good_products");
		if(jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PRODUCT item = new PRODUCT();
				item.fromJson(jsonObject);
				good_products.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException 
	{
		JSONObject object = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();

		// A new array per key keeps the three lists from being merged into one output array.
		jsonArray = new JSONArray();
		for(int i=0;i< hot_products.size();i++)
		{
			jsonArray.put(hot_products.get(i).toJson());	
		}
		object.put("hot_products",jsonArray); 

		jsonArray = new JSONArray();
		for(int i=0;i< recently_products.size();i++)
		{
			jsonArray.put(recently_products.get(i).toJson());	
		}
		object.put("recently_products",jsonArray); 

		jsonArray = new JSONArray();
		for(int i=0;i< good_products.size();i++)
		{
			jsonArray.put(good_products.get(i).toJson());	
		}
		object.put("good_products",jsonArray); 

		return object;
	}
}
