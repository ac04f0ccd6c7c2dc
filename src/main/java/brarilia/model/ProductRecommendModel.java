/*
 * Fetches recommended products, optionally narrowed by shop and product, into a shared list,
 * together with the server's more flag. recommend loads page 1 and replaces the list.
 * recommendMore asks for the page after those already held and appends to the list. Both methods
 * store the returned paged.more before calling the caller's HttpApiResponse. Both build the query
 * map, subscribe and save the subscription under the recommend endpoint key.
 */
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

import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.PRODUCT;

public class ProductRecommendModel extends BaseModel {

	/**
	 * Results of both calls; its size sets the page that recommendMore requests.
	 */
	public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();

	/**
	 * Copied from response.paged.more after each successful load, so it reflects only the latest
	 * page received.
	 */
	public int more;

	private EcRecommendProductListApi mEcRecommendProductListApi;

	private int pagerNum = 10;

	public ProductRecommendModel(Context context) {
		super(context);
	}
//	상품의 추천
	public void recommend(HttpApiResponse response ,
						  String product,
						  String shop,
						  boolean isChoose) {
		// Each call makes a new request object; a null shop or product is left unset on it.
		mEcRecommendProductListApi = new EcRecommendProductListApi();
		if(shop!=null)
			mEcRecommendProductListApi.request.shop = shop;//상참
		if(product!=null)
			mEcRecommendProductListApi.request.product = product;//상품
		mEcRecommendProductListApi.request.page = 1;	//第一页
		mEcRecommendProductListApi.request.per_page = pagerNum;//每页条数

		mEcRecommendProductListApi.httpApiResponse = response;

		Map<String, String> mapParams = new HashMap<String, String>();
		// A JSONException leaves the map empty, and the request is sent without parameters.
		try {
			mapParams = Utils.transformJsonToMap(mEcRecommendProductListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Observable<JSONObject> observable = retrofit.create(EcRecommendProductListApi.EcRecommendProductListService.class).getEcRecommendProductList(mapParams);//地址
		subscriberCenter.unSubscribe(EcRecommendProductListApi.apiURI);

		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

			@Override
			public void onNext(JSONObject body) {
				try {
					// A non-zero code shows a toast and skips the callback, leaving products and
					// more unchanged.
					if (getErrorCode() == 0) {
						if (body != null) {
							body = decryptData(body);
							mEcRecommendProductListApi.response.fromJson(body);
							// Clear then add: a first-page load replaces any earlier
							// recommendations.
							products.clear();
							products.addAll(mEcRecommendProductListApi.response.products);
							more = mEcRecommendProductListApi.response.paged.more;
							mEcRecommendProductListApi.httpApiResponse.OnHttpResponse(mEcRecommendProductListApi);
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
		subscriberCenter.saveSubscription(EcRecommendProductListApi.apiURI, subscriber);
	}

	public void recommendMore(HttpApiResponse response ,
							  String product,
							  String shop) {
		mEcRecommendProductListApi = new EcRecommendProductListApi();
		if(shop!=null)
			mEcRecommendProductListApi.request.shop = shop;//상참
		if(product!=null)
			mEcRecommendProductListApi.request.product = product;//상품
		// Integer division: with 10 products held this requests page 2, and with none it requests
		// page 1.
		mEcRecommendProductListApi.request.page = products.size()/pagerNum+1;//分页
		mEcRecommendProductListApi.request.per_page = pagerNum;//每页条数

		mEcRecommendProductListApi.httpApiResponse = response;

		Map<String, String> mapParams = new HashMap<String, String>();
		try {
			mapParams = Utils.transformJsonToMap(mEcRecommendProductListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Observable<JSONObject> observable = retrofit.create(EcRecommendProductListApi.EcRecommendProductListService.class).getEcRecommendProductList(mapParams);//地址
		subscriberCenter.unSubscribe(EcRecommendProductListApi.apiURI);

		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

			@Override
			public void onNext(JSONObject body) {
				try {
					if (getErrorCode() == 0) {
						if (body != null) {
							body = decryptData(body);
							mEcRecommendProductListApi.response.fromJson(body);
							// Appended without clearing, so earlier pages stay ahead of the new
							// one.
							products.addAll(mEcRecommendProductListApi.response.products);
							more = mEcRecommendProductListApi.response.paged.more;
							mEcRecommendProductListApi.httpApiResponse.OnHttpResponse(mEcRecommendProductListApi);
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
		subscriberCenter.saveSubscription(EcRecommendProductListApi.apiURI, subscriber);
	}
	
}
