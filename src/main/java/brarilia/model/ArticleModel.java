/*
 * Fetches the article list for one id in a single request of up to 100 items and keeps it in the
 * public articles list along with the server's more flag. article sets page 1, converts the
 * request into a parameter map, cancels any pending call under the article list URI, subscribes
 * with a ProgressSubscriber and saves the subscription. When getErrorCode reports 0, the decrypted
 * response replaces the list and updates more before the callback runs; otherwise a toast shows
 * the error text.
 */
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

import brarilia.protocol.ARTICLE;
import brarilia.protocol.EcArticleListApi;

public class ArticleModel extends BaseModel {

    private EcArticleListApi mEcArticleListApi;
    public ArrayList<ARTICLE> articles;
    /**
     * Only page 1 is ever requested, so at most this many articles are asked for.
     */
    private int mPageNum = 100;
    /**
     * Copied from response.paged.more after each successful load; 0 until then.
     */
    public int more;


    public ArticleModel(Context context){
        super(context);
        articles = new ArrayList<>();
    }


    public void article(HttpApiResponse callback, String id, Dialog dialog){

        mEcArticleListApi = new EcArticleListApi();
        mEcArticleListApi.request.id = id;
        mEcArticleListApi.request.page = 1;
        mEcArticleListApi.request.per_page = mPageNum;
        mEcArticleListApi.httpApiResponse = callback;

        Map<String, Object> param = new HashMap<>();
        try {
            // On a JSONException the request goes out with the empty map.
            param = Utils.transformJsonToMap(mEcArticleListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcArticleListApi.EcArticleListService.class).getEcArticleList(param);
        // Cancels an unfinished article request so that a late reply can't replace newer data.
        subscriberCenter.unSubscribe(EcArticleListApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext){
            @Override
            public void onNext(JSONObject response) {
                try {
                    if(ArticleModel.this.getErrorCode() == 0){

                        if(response != null){
                            JSONObject result = decryptData(response);
                            mEcArticleListApi.response.fromJson(result);
                            // Clear and addAll keep the same list object, so holders of the
                            // reference see the new articles.
                            articles.clear();
                            articles.addAll(mEcArticleListApi.response.articles);
                            more = mEcArticleListApi.response.paged.more;
                            mEcArticleListApi.httpApiResponse.OnHttpResponse(mEcArticleListApi);

                        }
                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);

        subscriberCenter.saveSubscription(EcArticleListApi.apiURI, subscriber);

    }
}
