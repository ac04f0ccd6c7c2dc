/*
 * Wraps a single BONUS_INFO under the key "bonus_info" and hands its conversion to BONUS_INFO.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBonusInfoResponse implements Serializable{

	public BONUS_INFO bonus_info;
	
	public void fromJson(JSONObject json) throws JSONException{
		if (json == null){
			return;
		}
		JSONObject JSONObjectBonusinfo = new JSONObject();
		
		// A BONUS_INFO is built and assigned even when the key is absent, in which case null is
		// passed to its fromJson. bonus_info is therefore set after any non-null argument.
		JSONObjectBonusinfo = json.optJSONObject("bonus_info");
		BONUS_INFO bonusInfoPojo = new BONUS_INFO();
		bonusInfoPojo.fromJson(JSONObjectBonusinfo);
		this.bonus_info = bonusInfoPojo;	
		
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject JSONObjectBonusinfo = new JSONObject();
		
		// The key is left out when bonus_info is null.
		if(bonus_info != null){
			json.put("bonus_info", bonus_info.toJson());
		}
		
		return json;
	}
	
}
