/*
 * Holds a review with its id, a USER author, an int grade, content, username, an is_anonymous flag
 * and timestamps, and converts it to and from JSON. The author is parsed by USER.fromJson from the
 * nested "author" object and written back through USER.toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REVIEW implements Serializable {
	public String 			id;
	public USER 			author;
	public int 				grade;
	public String 			content;
	public String 			username;
	public int				is_anonymous;
	public String 			created_at;
	public String 			updated_at;
     
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        
        // A new USER is assigned even when "author" is absent. In that case optJSONObject passes
        // null to USER.fromJson, and author is non-null afterwards either way.
        USER user = new USER();
        user.fromJson(json.optJSONObject("author"));
        author = user;
        
        // optInt gives 0 for a missing or non-numeric grade; is_anonymous likewise reads as 0 when
        // its key is absent or holds a JSON boolean.
        grade = json.optInt("grade");
        content = Utils.getString(json, "content");
        username = Utils.getString(json, "username");
        is_anonymous = json.optInt("is_anonymous");
        created_at = Utils.getString(json, "created_at");
        updated_at = Utils.getString(json, "updated_at");
        
    }
	
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
 
        // Skipped only when author is null, which after construction holds until fromJson is
        // called with a non-null json.
        if (author!=null)
        	json.put("author", author.toJson());
        
        json.put("grade", grade);
        json.put("content", content);
        json.put("username", username);
        json.put("is_anonymous", is_anonymous);

        json.put("created_at", created_at);
        json.put("updated_at", updated_at);
        return json;
    }

};
