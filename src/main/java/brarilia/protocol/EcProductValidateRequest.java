/*
 * Carries a list of VALIDATE_PRODUCT entries under the key "product". Each entry is parsed and
 * written by VALIDATE_PRODUCT itself.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductValidateRequest implements Serializable{

	public ArrayList<VALIDATE_PRODUCT> product = new ArrayList<VALIDATE_PRODUCT>();
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayProduct = new JSONArray();
		
		// Elements are appended in JSON order, and the list grows if fromJson is called again. An
		// element that is not a JSON object makes getJSONObject throw, which ends the parse.
		JSONArrayProduct = json.optJSONArray("product");
		if(JSONArrayProduct != null){
			for(int i = 0;i < JSONArrayProduct.length();i++){
				JSONObject JSONObjectProduct = JSONArrayProduct.getJSONObject(i);
				VALIDATE_PRODUCT vALIDATE_PRODUCTPojo = new VALIDATE_PRODUCT();
				vALIDATE_PRODUCTPojo.fromJson(JSONObjectProduct);
				product.add(vALIDATE_PRODUCTPojo);	
			}	
		}
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayProduct = new JSONArray();
		
		JSONArrayProduct = new JSONArray();
		// The array is written even when the list is empty. Elements keep their list order.
		for(int i = 0;i < product.size();i++){
    		VALIDATE_PRODUCT object = product.get(i);
    		JSONArrayProduct.put(object.toJson());
    	}
		json.put("product",JSONArrayProduct);
		
		return json;
	}
	
}
