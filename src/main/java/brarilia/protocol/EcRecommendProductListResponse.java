/*
 * Pairs a PAGED block with a list of PRODUCT entries under "products". Each part is converted by
 * its own class.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendProductListResponse implements Serializable{

	public PAGED paged;
	public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayProducts = new JSONArray();
		
		// A PAGED is built and assigned even when the key is absent, so paged is set after any
		// non-null argument.
		JSONObjectPaged = json.optJSONObject("paged");
		PAGED pagedPojo = new PAGED();
		pagedPojo.fromJson(JSONObjectPaged);
		this.paged = pagedPojo;	
		
		// Products are appended in JSON order and are not cleared first. A non-object element
		// makes getJSONObject throw, which stops the parse.
		JSONArrayProducts = json.optJSONArray("products");
		if(JSONArrayProducts != null){
			for(int i = 0;i < JSONArrayProducts.length();i++){
				JSONObject JSONObjectProducts = JSONArrayProducts.getJSONObject(i);
				PRODUCT pRODUCTPojo = new PRODUCT();
				pRODUCTPojo.fromJson(JSONObjectProducts);
				products.add(pRODUCTPojo);	
			}	
		}
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayProducts = new JSONArray();
		
		// paged is written only when set. The products array is always written, even when it is
		// empty.
		if(paged != null){
			json.put("paged", paged.toJson());
		}
		
		JSONArrayProducts = new JSONArray();
		for(int i = 0;i < products.size();i++){
    		PRODUCT object = products.get(i);
    		JSONArrayProducts.put(object.toJson());
    	}
		json.put("products",JSONArrayProducts);
		
		return json;
	}
	
}
