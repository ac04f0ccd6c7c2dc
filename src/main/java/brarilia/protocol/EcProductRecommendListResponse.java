/*
 * Parses and rebuilds three product lists, stored under hot_products, new_products and
 * good_products. Each element is converted by PRODUCT's own fromJson and toJson. The three blocks
 * differ only in their key and target list, so a change to how one list is handled usually has to
 * be repeated for the other two. Parsing appends to lists created at construction and never clears
 * them.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductRecommendListResponse implements Serializable{

	public ArrayList<PRODUCT> hot_products = new ArrayList<PRODUCT>();
	public ArrayList<PRODUCT> new_products = new ArrayList<PRODUCT>();
	public ArrayList<PRODUCT> good_products = new ArrayList<PRODUCT>();
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayHotproducts = new JSONArray();
		JSONArray JSONArrayNewproducts = new JSONArray();
		JSONArray JSONArrayGoodproducts = new JSONArray();
		
		// A missing or non-array key is skipped and leaves that list unchanged. If an element of a
		// present array is not a JSON object, getJSONObject throws and the parse stops. Any list
		// filled before that point keeps its new entries.
		JSONArrayHotproducts = json.optJSONArray("hot_products");
		if(JSONArrayHotproducts != null){
			for(int i = 0;i < JSONArrayHotproducts.length();i++){
				JSONObject JSONObjectHotproducts = JSONArrayHotproducts.getJSONObject(i);
				PRODUCT pRODUCTPojo = new PRODUCT();
				pRODUCTPojo.fromJson(JSONObjectHotproducts);
				hot_products.add(pRODUCTPojo);	
			}	
		}
		
		JSONArrayNewproducts = json.optJSONArray("new_products");
		if(JSONArrayNewproducts != null){
			for(int i = 0;i < JSONArrayNewproducts.length();i++){
				JSONObject JSONObjectNewproducts = JSONArrayNewproducts.getJSONObject(i);
				PRODUCT pRODUCTPojo = new PRODUCT();
				pRODUCTPojo.fromJson(JSONObjectNewproducts);
				new_products.add(pRODUCTPojo);	
			}	
		}
		
		JSONArrayGoodproducts = json.optJSONArray("good_products");
		if(JSONArrayGoodproducts != null){
			for(int i = 0;i < JSONArrayGoodproducts.length();i++){
				JSONObject JSONObjectGoodproducts = JSONArrayGoodproducts.getJSONObject(i);
				PRODUCT pRODUCTPojo = new PRODUCT();
				pRODUCTPojo.fromJson(JSONObjectGoodproducts);
				good_products.add(pRODUCTPojo);	
			}	
		}
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayHotproducts = new JSONArray();
		JSONArray JSONArrayNewproducts = new JSONArray();
		JSONArray JSONArrayGoodproducts = new JSONArray();
		
		// All three keys are always written, even when a list is empty. Elements appear in the
		// same order as in their list.
		JSONArrayHotproducts = new JSONArray();
		for(int i = 0;i < hot_products.size();i++){
    		PRODUCT object = hot_products.get(i);
    		JSONArrayHotproducts.put(object.toJson());
    	}
		json.put("hot_products",JSONArrayHotproducts);
		
		JSONArrayNewproducts = new JSONArray();
		for(int i = 0;i < new_products.size();i++){
    		PRODUCT object = new_products.get(i);
    		JSONArrayNewproducts.put(object.toJson());
    	}
		json.put("new_products",JSONArrayNewproducts);
		
		JSONArrayGoodproducts = new JSONArray();
		for(int i = 0;i < good_products.size();i++){
    		PRODUCT object = good_products.get(i);
    		JSONArrayGoodproducts.put(object.toJson());
    	}
		json.put("good_products",JSONArrayGoodproducts);
		
		return json;
	}
	
}
