/*
 * Bundles an order identifier, a list of ORDER_REVIEW entries and an is_anonymous flag held as an
 * int, and converts them to and from a JSONObject, with each review converted by ORDER_REVIEW in
 * list order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderReviewRequest implements Serializable {

	public String order;
	public ArrayList<ORDER_REVIEW> review = new ArrayList<ORDER_REVIEW>();
	public int is_anonymous;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		order = jsonObject.optString("order");
		jsonArray = jsonObject.optJSONArray("review");
		if(jsonArray != null) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject tempJsonObject = jsonArray.getJSONObject(i);
				ORDER_REVIEW review = new ORDER_REVIEW();
				review.fromJson(tempJsonObject);
				this.review.add(review);
			}
		}
		// Read as an int, so a missing or non-numeric value becomes 0.
		is_anonymous = jsonObject.optInt("is_anonymous");
	}

	/**
	 * is_anonymous and the review array are always written, the array as [] when empty; a null
	 * order is omitted because put drops null values.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("order", order);
		jsonArray = new JSONArray();
		for(int i = 0; i < review.size(); i++) {
			jsonArray.put(review.get(i).toJson());
		}
		jsonObject.put("review", jsonArray);
		jsonObject.put("is_anonymous", is_anonymous);
		return jsonObject;
	}
}
