/*
 * Wraps a single ORDER under the key "order" and hands its parsing and writing to ORDER itself.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcProductPurchaseResponse implements Serializable{

	public ORDER order;
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONObject JSONObjectOrder = new JSONObject();
		
		// optJSONObject yields null when the key is absent or is not an object. An ORDER is still
		// built and assigned, so order is set after any call with a non-null argument.
		JSONObjectOrder = json.optJSONObject("order");
		ORDER orderPojo = new ORDER();
		orderPojo.fromJson(JSONObjectOrder);
		this.order = orderPojo;	
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject JSONObjectOrder = new JSONObject();
		
		// The key is left out when order is null.
		if(order != null){
			json.put("order", order.toJson());
		}
		
		return json;
	}
	
}
