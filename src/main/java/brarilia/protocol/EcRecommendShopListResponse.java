/*
 * Pairs a PAGED block with a list of SHOP entries under "shops". Each part is converted by its own
 * class.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendShopListResponse implements Serializable{

	public PAGED paged;
	public ArrayList<SHOP> shops = new ArrayList<SHOP>();
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayShops = new JSONArray();
		
		// A PAGED is always built and assigned, even when the key is missing, so paged is set
		// after any non-null argument.
		JSONObjectPaged = json.optJSONObject("paged");
		PAGED pagedPojo = new PAGED();
		pagedPojo.fromJson(JSONObjectPaged);
		this.paged = pagedPojo;	
		
		// Shops are appended in JSON order onto the existing list. An element that is not a JSON
		// object makes getJSONObject throw.
		JSONArrayShops = json.optJSONArray("shops");
		if(JSONArrayShops != null){
			for(int i = 0;i < JSONArrayShops.length();i++){
				JSONObject JSONObjectShops = JSONArrayShops.getJSONObject(i);
				SHOP sHOPPojo = new SHOP();
				sHOPPojo.fromJson(JSONObjectShops);
				shops.add(sHOPPojo);	
			}	
		}
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayShops = new JSONArray();
		
		// paged is left out when null, while the shops array is always written.
		if(paged != null){
			json.put("paged", paged.toJson());
		}
		
		JSONArrayShops = new JSONArray();
		for(int i = 0;i < shops.size();i++){
    		SHOP object = shops.get(i);
    		JSONArrayShops.put(object.toJson());
    	}
		json.put("shops",JSONArrayShops);
		
		return json;
	}
	
}
