/*
 * Pairs a PAGED block with a list of REVIEW entries under "reviews". Each part is converted by its
 * own class's fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcReviewProductListResponse implements Serializable{

	public PAGED paged;
	public ArrayList<REVIEW> reviews = new ArrayList<REVIEW>();
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayReviews = new JSONArray();
		
		// A PAGED is built and assigned even when the key is absent, so paged is never null after
		// a non-null argument.
		JSONObjectPaged = json.optJSONObject("paged");
		PAGED pagedPojo = new PAGED();
		pagedPojo.fromJson(JSONObjectPaged);
		this.paged = pagedPojo;	
		
		// Reviews are appended in JSON order onto the existing list. An element that is not a JSON
		// object makes getJSONObject throw, which stops the parse.
		JSONArrayReviews = json.optJSONArray("reviews");
		if(JSONArrayReviews != null){
			for(int i = 0;i < JSONArrayReviews.length();i++){
				JSONObject JSONObjectReviews = JSONArrayReviews.getJSONObject(i);
				REVIEW rEVIEWPojo = new REVIEW();
				rEVIEWPojo.fromJson(JSONObjectReviews);
				reviews.add(rEVIEWPojo);	
			}	
		}
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject JSONObjectPaged = new JSONObject();
		JSONArray JSONArrayReviews = new JSONArray();
		
		// paged is written only when set. The reviews array is always written, even when it is
		// empty.
		if(paged != null){
			json.put("paged", paged.toJson());
		}
		
		JSONArrayReviews = new JSONArray();
		for(int i = 0;i < reviews.size();i++){
    		REVIEW object = reviews.get(i);
    		JSONArrayReviews.put(object.toJson());
    	}
		json.put("reviews",JSONArrayReviews);
		
		return json;
	}
	
}
