/*
 * Adds a product to the favourites or removes it, and tracks the resulting state in isFavorited.
 * fav and unfav follow the same steps, each with its own API object: put the product id in the
 * request, convert the request to parameters, call the matching Retrofit service, and store the
 * subscriber under that API's apiURI key. Each successful response sets isFavorited from the
 * server's is_liked flag and then notifies the listener. On a server error, only a toast is shown.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcProductLikeApi;
import brarilia.protocol.EcProductUnlikeApi;

/**
 * 商品收藏
 *
 */
public class ProductFavModel extends BaseModel {

    private EcProductLikeApi mEcProductLikeApi;
    private EcProductUnlikeApi mEcProductUnlikeApi;
    /**
     * Holds the is_liked value of the last successful like or unlike response; it is false until
     * one arrives and does not change on errors.
     */
    public boolean isFavorited;

    public ProductFavModel(Context context)
    {
        super(context);
    }

    public void fav(HttpApiResponse httpApiResponse,String product,Dialog loading){
        mEcProductLikeApi =  new EcProductLikeApi();
        mEcProductLikeApi.request.product = product;
        mEcProductLikeApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            // If toJson fails, params remains empty and the like request is still sent.
            params = Utils.transformJsonToMap(mEcProductLikeApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcProductLikeApi.EcProductLikeService.class).getEcProductLike(params);
        // The same key is used by saveSubscription below for the new subscriber.
        subscriberCenter.unSubscribe(EcProductLikeApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            mEcProductLikeApi.response.fromJson(decryJo);
                            // The flag is read from the response rather than set to true, so it
                            // follows what the server reports.
                            isFavorited = mEcProductLikeApi.response.is_liked;
                            mEcProductLikeApi.httpApiResponse.OnHttpResponse(mEcProductLikeApi);
                        }
                    }
                    else
                    {
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(mObservable, subscriber);
        subscriberCenter.saveSubscription(EcProductLikeApi.apiURI,subscriber);
    }

    public void unfav(HttpApiResponse httpApiResponse,String product,Dialog loading){
        mEcProductUnlikeApi =  new EcProductUnlikeApi();
        mEcProductUnlikeApi.request.product = product;
        mEcProductUnlikeApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            // As in fav, a JSONException leaves params empty and the request is sent anyway.
            params = Utils.transformJsonToMap(mEcProductUnlikeApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcProductUnlikeApi.EcProductUnlikeService.class).getEcProductUnlike(params);
        subscriberCenter.unSubscribe(EcProductUnlikeApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            mEcProductUnlikeApi.response.fromJson(decryJo);
                            // Reads the same is_liked field as fav, so after an unlike the flag
                            // holds the server's value rather than a forced false.
                            isFavorited = mEcProductUnlikeApi.response.is_liked;
                            mEcProductUnlikeApi.httpApiResponse.OnHttpResponse(mEcProductUnlikeApi);
                        }
                    }
                    else
                    {
                        // Neither the flag nor the listener is touched on error, so callers get no
                        // callback for a failed unlike.
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(mObservable, subscriber);
        subscriberCenter.saveSubscription(EcProductUnlikeApi.apiURI,subscriber);
    }
}
