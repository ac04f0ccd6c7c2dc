package brarilia.model;

import android.content.Context;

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

import brarilia.protocol.BRAND;
import brarilia.protocol.EcRecommendBrandListApi;

/**
 * 推荐品牌, in pages of 20. brands holds every page loaded so far, and more keeps paged.more of
 * the last answer.
 */
public class BrandRecommendModel extends BaseModel {

    private EcRecommendBrandListApi mEcRecommendBrandListApi;
    public ArrayList<BRAND> brands;
    /**
     * paged.more of the last answer: 1 while another page exists.
     */
    public int more;
    private int mPageNum = 20;

    public BrandRecommendModel(Context context) {
        super(context);
        brands = new ArrayList<>();
    }

    /**
     * Loads page 1; with isRefresh the answer replaces brands, otherwise it is added to them.
     */
    public void brandRecoomend(HttpApiResponse callback, boolean isRefresh) {
        request(callback, 1, isRefresh);
    }

    /**
     * Loads the page after the ones held and appends it: 20 held gives page 2.
     */
    public void brandRecoomendMore(HttpApiResponse callback) {
        request(callback, brands.size() / mPageNum + 1, false);
    }

    private void request(HttpApiResponse callback, int page, final boolean isRefresh) {
        mEcRecommendBrandListApi = new EcRecommendBrandListApi();
        mEcRecommendBrandListApi.request.page = page;
        mEcRecommendBrandListApi.request.per_page = mPageNum;
        mEcRecommendBrandListApi.httpApiResponse = callback;

        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcRecommendBrandListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcRecommendBrandListApi.EcRecommendBrandListService.class).getEcRecommendBrandList(params);
        // Refresh and load-more share one key, so a new call cancels the pending one.
        subscriberCenter.unSubscribe(EcRecommendBrandListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject response) {
                try {
                    if (getErrorCode() == 0) {
                        if (response != null) {
                            JSONObject result = decryptData(response);
                            mEcRecommendBrandListApi.response.fromJson(result);
                            if (isRefresh) {
                                brands.clear();
                            }
                            brands.addAll(mEcRecommendBrandListApi.response.brands);
                            more = mEcRecommendBrandListApi.response.paged.more;
                            mEcRecommendBrandListApi.httpApiResponse.OnHttpResponse(mEcRecommendBrandListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcRecommendBrandListApi.apiURI, subscriber);
    }
}
