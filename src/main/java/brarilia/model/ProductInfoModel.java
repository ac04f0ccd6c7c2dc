/*
 * Fetches the details of one product and holds them in product. info builds the request from the
 * product id and chooses the subscriber from the loading argument: a NormalSubscriber when it is
 * null, a ProgressSubscriber otherwise, with the same response handling in both. On success the
 * parsed product is stored and the listener is notified. On a server error, product is set to null
 * and the listener is called before the toast, so callers must allow for a null product.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;

/**
 * 商品详情
 *
 */
public class ProductInfoModel extends BaseModel {

    private EcProductGetApi mEcProductGetApi;
    /**
     * Null before the first response and after any error response; replaced on each successful
     * one.
     */
    public PRODUCT product;

    public ProductInfoModel(Context context)
    {
        super(context);
    }
    public void info(HttpApiResponse httpApiResponse,String product,Dialog loading){
        mEcProductGetApi =  new EcProductGetApi();
        mEcProductGetApi.request.product = product;
        mEcProductGetApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            // On JSONException, params stays empty and the product id is not sent.
            params = Utils.transformJsonToMap(mEcProductGetApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcProductGetApi.EcProductGetService.class).getEcProductGet(params);
        subscriberCenter.unSubscribe(EcProductGetApi.apiURI);
        // Only whether loading is null is checked; this chooses which subscriber class handles the
        // response.
        if(loading == null) {
            NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        if (getErrorCode() == 0) {
                            // A null body with code zero updates nothing and does not call the
                            // listener.
                            if (jsonObject != null) {
                                JSONObject decryJo = decryptData(jsonObject);
                                mEcProductGetApi.response.fromJson(decryJo);
                                // Qualified with ProductInfoModel.this because the String
                                // parameter product of info would otherwise be the name in scope
                                // here.
                                ProductInfoModel.this.product = mEcProductGetApi.response.product;
                                mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
                            }
                        } else {
                            // Clearing before the callback means a listener that reads product
                            // after an error sees null, not the previous product.
                            ProductInfoModel.this.product = null;
                            mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
                            showToast(getErrorDesc());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            CoreUtil.subscribe(mObservable, subscriber);
            subscriberCenter.saveSubscription(EcProductGetApi.apiURI, subscriber);
        }
        else
        {
            ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject decryJo = decryptData(jsonObject);
                                mEcProductGetApi.response.fromJson(decryJo);
                                ProductInfoModel.this.product = mEcProductGetApi.response.product;
                                mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
                            }
                        } else {
                            // Same error handling as the NormalSubscriber branch: product is
                            // cleared, the listener is called, and then the toast is shown.
                            ProductInfoModel.this.product = null;
                            mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
                            showToast(getErrorDesc());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            CoreUtil.subscribe(mObservable, subscriber);
            subscriberCenter.saveSubscription(EcProductGetApi.apiURI, subscriber);
        }
    }
}
