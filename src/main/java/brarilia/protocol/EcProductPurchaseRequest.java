/*
 * Converts a product purchase request between public fields and a JSON object. fromJson copies
 * each known key into its matching field, and toJson writes every field back under the same key,
 * so the two methods mirror each other key for key. The property list is the only collection;
 * every other value is a scalar string or int.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductPurchaseRequest implements Serializable{

	public String shop;
	public String product;
	public ArrayList<String> property = new ArrayList<String>();
	public int amount;
	public String consignee;
	public String shipping;
	public String invoice_type;
	public String invoice_title;
	public String invoice_content;
	public String coupon;
	public String cashgift;
	public String comment;
	public int score;
	
	/**
	 * A null argument returns at once and leaves every field as it was. Absent keys take the
	 * org.json defaults (an empty string or 0), so a missing key cannot be told apart from one
	 * sent empty or as zero.
	 */
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONArray JSONArrayProperty = new JSONArray();
		
		shop = json.optString("shop");
		product = json.optString("product");
		
		// Entries are appended to the list created at construction, so calling fromJson twice on
		// one object repeats them. optString turns non-string entries into text instead of
		// failing.
		JSONArrayProperty = json.optJSONArray("property");
		if(JSONArrayProperty != null){
			for(int i = 0;i < JSONArrayProperty.length();i++){
				property.add(JSONArrayProperty.optString(i));
			}	
		}
		
		amount = json.optInt("amount");
		consignee = json.optString("consignee");
		shipping = json.optString("shipping");
		invoice_type = json.optString("invoice_type");
		invoice_title = json.optString("invoice_title");
		invoice_content = json.optString("invoice_content");
		coupon = json.optString("coupon");
		cashgift = json.optString("cashgift");
		comment = json.optString("comment");
		score = json.optInt("score");
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray JSONArrayProperty = new JSONArray();
		
		json.put("shop", shop);
		json.put("product", product);
		
		JSONArrayProperty = new JSONArray();
		// Entries are written in list order, so a round trip keeps their order. An empty list
		// still produces an empty array under the key.
		for(int i = 0;i < property.size();i++){
    		JSONArrayProperty.put(property.get(i));
    	}
		json.put("property",JSONArrayProperty);
		
		json.put("amount", amount);
		json.put("consignee", consignee);
		json.put("shipping", shipping);
		json.put("invoice_type", invoice_type);
		json.put("invoice_title", invoice_title);
		json.put("invoice_content", invoice_content);
		json.put("coupon", coupon);
		json.put("cashgift", cashgift);
		json.put("comment", comment);
		json.put("score", score);
		
		return json;
	}
	
}
