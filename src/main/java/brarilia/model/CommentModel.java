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

import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.REVIEW;

/**
 * 商品评论
 *
 */
public class CommentModel extends BaseModel {

    private EcReviewProductListApi mEcReviewProductListApi;
    public ArrayList<REVIEW> reviews;
    /**
     * more and total are copied from the paging block of the latest reply.
     */
    public int more;
    public int total;

    /**
     * Page size used both in the request and to derive the next page number in commentListMore.
     */
    private int pagerNum = 10;

    public CommentModel(Context context)
    {
        super(context);
        reviews = new ArrayList<>();
    }

    /**
     * Loads the first page of the product's reviews of one grade (ENUM_REVIEW_GRADE) and replaces
     * the list.
     */
    public void commentList(HttpApiResponse httpApiResponse, String product, int grade){
        request(httpApiResponse, product, grade, 1, true);
    }

    /**
     * Appends the next page of the same product and grade.
     */
    public void commentListMore(HttpApiResponse httpApiResponse, String product, int grade){
        request(httpApiResponse, product, grade, reviews.size()/pagerNum + 1, false);
    }

    private void request(HttpApiResponse httpApiResponse, String product, int grade, int page, final boolean isFirst){
        mEcReviewProductListApi = new EcReviewProductListApi();
        mEcReviewProductListApi.request.product = product;
        mEcReviewProductListApi.request.grade = grade;
        mEcReviewProductListApi.request.page = page;
        mEcReviewProductListApi.request.per_page = pagerNum;
        mEcReviewProductListApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            params = Utils.transformJsonToMap(mEcReviewProductListApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcReviewProductListApi.EcReviewProductListService.class).getEcReviewProductList(params);
        // A new request of either kind cancels a pending one, so a tab switch never gets the
        // reviews of the grade it left.
        subscriberCenter.unSubscribe(EcReviewProductListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            mEcReviewProductListApi.response.fromJson(decryJo);
                            if (isFirst) {
                                reviews.clear();
                            }
                            reviews.addAll(mEcReviewProductListApi.response.reviews);
                            if (mEcReviewProductListApi.response.paged != null) {
                                more = mEcReviewProductListApi.response.paged.more;
                                total = mEcReviewProductListApi.response.paged.total;
                            }
                            mEcReviewProductListApi.httpApiResponse.OnHttpResponse(mEcReviewProductListApi);
                        }
                    }
                    else {
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(mObservable, subscriber);
        subscriberCenter.saveSubscription(EcReviewProductListApi.apiURI,subscriber);
    }
}
