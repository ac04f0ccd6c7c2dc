package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.EcCartAddApi;

/**
 * 加入购物车
 *
 */
public class CartAddModel extends BaseModel {

    private EcCartAddApi mEcCartAddApi;
    /**
     * The cart line the server answered with (the product, the chosen attributes, the new amount).
     */
    public CART_GOODS cart_goods;

    public CartAddModel(Context context)
    {
        super(context);
    }

    /**
     * Adds amount units of the product with the chosen attribute ids (in the order of
     * product.properties) to the signed-in user's cart.
     */
    public void add(HttpApiResponse httpApiResponse, String product, ArrayList<String> property, int amount, Dialog loading){
        mEcCartAddApi = new EcCartAddApi();
        mEcCartAddApi.request.product = product;
        if (property != null) {
            mEcCartAddApi.request.property = property;
        }
        mEcCartAddApi.request.amount = amount;
        mEcCartAddApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            params = Utils.transformJsonToMap(mEcCartAddApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcCartAddApi.EcCartAddService.class).getEcCartAdd(params);
        subscriberCenter.unSubscribe(EcCartAddApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            mEcCartAddApi.response.fromJson(decryJo);
                            cart_goods = mEcCartAddApi.response.cart_goods;
                            mEcCartAddApi.httpApiResponse.OnHttpResponse(mEcCartAddApi);
                        }
                    }
                    else {
                        // Sold out, too many or signed out: the server's reason is shown and the
                        // listener is not called.
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(mObservable, subscriber);
        subscriberCenter.saveSubscription(EcCartAddApi.apiURI,subscriber);
    }
}
