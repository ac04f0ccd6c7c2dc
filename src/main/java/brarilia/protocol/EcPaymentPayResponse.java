/*
 * Parses a payment reply made of an ORDER and four gateway payloads, alipay, wxpay, unionpay and
 * teegon, each converted by its own type's fromJson and toJson. Parsing fills every field with a
 * new instance whether or not its key is present, while toJson skips any field that is null.
 */
package brarilia.protocol;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentPayResponse implements Serializable {

	public ORDER order;

	public PAYMENT_ALIPAY alipay;

	public PAYMENT_WXPAY wxpay;

	public PAYMENT_UNIONPAY unionpay;

	public PAYMENT_TEEGON teegon;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null) {
			return;
		}
		// The payload carries payment signatures, so only its arrival is logged
		Log.e("---ordererr---", "payment response received");
		JSONArray jsonArray = new JSONArray();
		// tempJsonObject is reused for each key in turn; each lookup yields null when its key is
		// absent, and the matching field still receives a fresh object built from that null.
		JSONObject tempJsonObject = jsonObject.optJSONObject("order");
		ORDER tempOrder = new ORDER();
		tempOrder.fromJson(tempJsonObject);
		order = tempOrder;
		tempJsonObject = jsonObject.optJSONObject("alipay");
		PAYMENT_ALIPAY tempAlipay = new PAYMENT_ALIPAY();
		tempAlipay.fromJson(tempJsonObject);
		alipay = tempAlipay;
		tempJsonObject = jsonObject.optJSONObject("wxpay");
		PAYMENT_WXPAY tempWxpay = new PAYMENT_WXPAY();
		tempWxpay.fromJson(tempJsonObject);
		wxpay = tempWxpay;
		tempJsonObject = jsonObject.optJSONObject("unionpay");
		PAYMENT_UNIONPAY tempUnionpay = new PAYMENT_UNIONPAY();
		tempUnionpay.fromJson(tempJsonObject);
		unionpay = tempUnionpay;
		tempJsonObject = jsonObject.optJSONObject("teegon");
		PAYMENT_TEEGON tempTeegon = new PAYMENT_TEEGON();
		tempTeegon.fromJson(tempJsonObject);
		teegon = tempTeegon;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// Each nested value is written only when its field is non-null, so a hand-built response
		// with only the order and one gateway set yields just those two keys.
		if(order != null) {
			jsonObject.put("order", order.toJson());
		}
		if(alipay != null) {
			jsonObject.put("alipay", alipay.toJson());
		}
		if(wxpay != null) {
			jsonObject.put("wxpay", wxpay.toJson());
		}
		if(unionpay != null) {
			jsonObject.put("unionpay", unionpay.toJson());
		}
		if(teegon != null) {
			jsonObject.put("teegon", teegon.toJson());
		}
		return jsonObject;
	}
}
