/*
 * Fetches product categories, either for the whole catalogue or for one shop, and keeps them in
 * mainCategories. getMainGoods asks for page 1 with up to 100 entries and adds the shop id only
 * when one is given. When no shop id was given, the payload returned by decryptData is also stored
 * in AppDataCenter as a string and logged before parsing. Unlike its success path, the error path
 * also calls the listener, after a toast and after parsing whatever body came back.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcCategoryListApi;

import util.LoggerUtil;

/**
 * 商品分类
 *
 */
public class ProductCategoryModel extends BaseModel {

    private EcCategoryListApi mEcCategoryListApi;
    public ArrayList<CATEGORY> mainCategories;

    public ProductCategoryModel(Context context)
    {
        super(context);
        mainCategories = new ArrayList<>();
    }
    public void getMainGoods(HttpApiResponse httpApiResponse,final String shopId,Dialog loading){
        mEcCategoryListApi =  new EcCategoryListApi();
        mEcCategoryListApi.request.page = 1;
        // One page of up to 100 entries is the whole result this method requests.
        mEcCategoryListApi.request.per_page = 100;
        // With a null shopId the request's shop field keeps whatever value the request object
        // starts with.
        if(shopId != null)
            mEcCategoryListApi.request.shop = shopId;
        mEcCategoryListApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            params = Utils.transformJsonToMap(mEcCategoryListApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcCategoryListApi.EcCategoryListService.class).getEcCategoryList(params);
        subscriberCenter.unSubscribe(EcCategoryListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            // Only the catalogue-wide result is written to AppDataCenter, so a
                            // shop-specific list never replaces it.
                            if(shopId == null) {
                                AppDataCenter.getInstance().setProductCategory(decryJo.toString());
                                LoggerUtil.e("--------分类返回数据-------", decryJo.toString());
                            }
                            mEcCategoryListApi.response.fromJson(decryJo);
                            mainCategories.clear();
                            mainCategories.addAll(mEcCategoryListApi.response.categories);
                            mEcCategoryListApi.httpApiResponse.OnHttpResponse(mEcCategoryListApi);
                        }
                    }
                    else {
                        showToast(getErrorDesc());
                        // Starts from the raw object so that a null body skips decryptData and is
                        // passed to fromJson as is.
                        JSONObject decryJo = jsonObject;
                        if (jsonObject!=null) {
                            decryJo = decryptData(jsonObject);
                        }
                        //出错时同样回调
                        mEcCategoryListApi.response.fromJson(decryJo);
                        // The listener is called on server errors as well; mainCategories keeps
                        // its previous contents in this case.
                        mEcCategoryListApi.httpApiResponse.OnHttpResponse(mEcCategoryListApi);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(mObservable, subscriber);
        subscriberCenter.saveSubscription(EcCategoryListApi.apiURI,subscriber);
    }
}
