package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app reads none of its fields, so it keeps the object as the server sent it and writes it
 * back unchanged.
 */
public class CART_PRODUCT_PROMO implements Serializable {
    public String raw;                  // the JSON text of the object

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        raw = json.toString();
    }

    public JSONObject toJson() throws JSONException {
        if (raw == null)
            return new JSONObject();
        return new JSONObject(raw);
    }
}
