/*
 * Loads sorted product lists into the shared products list, either as a plain catalogue listing or
 * as a keyword search. getSortProducts asks for page 1 and replaces the list. getSortProductsNext
 * works out the next page from how many products are already held and appends to the list, so it
 * should follow a first-page load with the same filters. Each call builds a new request object and
 * turns its JSON into a query map. It then starts and saves a subscriber under the endpoint key;
 * on a zero error code that subscriber fills products and then notifies the caller's
 * HttpApiResponse.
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

import brarilia.protocol.EcProductListApi;
import brarilia.protocol.EcSearchProductListApi;
import brarilia.protocol.PRODUCT;

public class ProductListModel extends BaseModel {

	/**
	 * Results shared by both methods: first-page loads empty it, next-page loads append to it, and
	 * its size decides which page the next load requests.
	 */
	public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();

	private EcProductListApi mEcProductListApi;
	private EcSearchProductListApi mEcSearchProductListApi;

	/**
	 * Sent as per_page, and also the divisor that turns the number of held products into the next
	 * page number.
	 */
	private int pagerNum = 10;

	public ProductListModel(Context context) {
		super(context);
	}

	/**
	 * Takes the callback, the sort fields and optional filters; the keyword alone decides which
	 * endpoint is called.
	 */
	public void getSortProducts(HttpApiResponse response, //회신
			int sort_key,       //키
			int sort_value,//정렬값
			String category,//분류
			String shop, //상참
			String brand,//브렌드
			String keyword//검색어
	 ) {

		// Only a null keyword selects the plain listing; an empty keyword string still goes to the
		// search endpoint.
		if (keyword != null) {//검색이라면
			mEcSearchProductListApi = new EcSearchProductListApi();
			mEcSearchProductListApi.request.sort_key = sort_key;
			mEcSearchProductListApi.request.sort_value = sort_value;//정렬방식
			/***********页码*************/
			mEcSearchProductListApi.request.page = 1;                                                       //페지
			/***********每页个数**********/
			mEcSearchProductListApi.request.per_page = pagerNum;
			mEcSearchProductListApi.request.keyword = keyword;//검색어

			// A null filter is not copied, so that request field keeps whatever value a new
			// request object starts with.
			if(category!=null)
				mEcSearchProductListApi.request.category = category;//분류
			if(shop!=null)
				mEcSearchProductListApi.request.shop = shop;//상참
			if(brand!=null)
				mEcSearchProductListApi.request.brand = brand;//브렌드

			mEcSearchProductListApi.httpApiResponse = response;


			// If toJson throws, the exception is only printed and this empty map is kept, so the
			// request is still sent, with no parameters.
			Map<String, String> mapParams = new HashMap<String, String>();
			try {
				mapParams = Utils.transformJsonToMap(mEcSearchProductListApi.request.toJson());                     //파라메터
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Observable<JSONObject> observable = retrofit.create(EcSearchProductListApi.EcSearchProductListService.class).getEcSearchProductList(mapParams);//API地址
			// Clears the entry held under this endpoint key; the new subscriber is stored under
			// the same key at the end of this branch.
			subscriberCenter.unSubscribe(EcSearchProductListApi.apiURI);

			NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

				@Override
				public void onNext(JSONObject body) {
					try {
						// On a non-zero error code only a toast is shown: the caller's callback is
						// not invoked and products stay as they were.
						if (getErrorCode() == 0) {
							// A null body is ignored without any callback or toast.
							if (body != null) {
								body = decryptData(body);
								mEcSearchProductListApi.response.fromJson(body);
								// Clearing before adding makes a first-page load replace earlier
								// results instead of extending them.
								products.clear();
								products.addAll(mEcSearchProductListApi.response.products);
								mEcSearchProductListApi.httpApiResponse.OnHttpResponse(mEcSearchProductListApi);
							}
						} else {
							showToast(getErrorDesc());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			// The subscription is started first and then saved, so the stored entry is the request
			// that was just sent.
			CoreUtil.subscribe(observable, subscriber);   //订阅主题，订阅者
			subscriberCenter.saveSubscription(EcSearchProductListApi.apiURI, subscriber);//订阅者放入订阅中心

		} else {
			// Plain listing branch: same sequence as the search branch, without the keyword field.
			mEcProductListApi = new EcProductListApi();
			mEcProductListApi.request.sort_key = sort_key;
			mEcProductListApi.request.sort_value = sort_value;
			/***********当前页**********/
			mEcProductListApi.request.page = 1;
			/***********每页个数**********/
			mEcProductListApi.request.per_page = pagerNum;

			if(category!=null)
				mEcProductListApi.request.category = category;//분류
			if(shop!=null)
				mEcProductListApi.request.shop = shop;//상참
			if(brand!=null)
				mEcProductListApi.request.brand = brand;//브렌드

			mEcProductListApi.httpApiResponse = response;

			Map<String, String> mapParams = new HashMap<String, String>();
			try {
				mapParams = Utils.transformJsonToMap(mEcProductListApi.request.toJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Observable<JSONObject> observable = retrofit.create(EcProductListApi.EcProductListService.class).getEcProductList(mapParams);
			subscriberCenter.unSubscribe(EcProductListApi.apiURI);

			NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

				@Override
				public void onNext(JSONObject body) {
					try {
						if (getErrorCode() == 0) {
							if (body != null) {
								body = decryptData(body);
								mEcProductListApi.response.fromJson(body);
								products.clear();
								products.addAll(mEcProductListApi.response.products);
								mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);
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
			subscriberCenter.saveSubscription(EcProductListApi.apiURI, subscriber);

		}
	}
	/**
	 * Pass the same sort and filter values used for the first page, so the appended page continues
	 * the same list.
	 */
	public void getSortProductsNext(HttpApiResponse response, //회신
									int sort_key,       //키
									int sort_value,//정렬값
									String category,
									String shop,
									String brand,
									String keyword

	) {

		if (keyword != null) {//검색이라면
			// The page requested below is products.size()/pagerNum+1 with integer division: 0 held
			// products gives page 1, 20 gives page 3.
			mEcSearchProductListApi = new EcSearchProductListApi();
			mEcSearchProductListApi.request.sort_key = sort_key;
			mEcSearchProductListApi.request.sort_value = sort_value;//정렬방식
			/***********页码*************/
			mEcSearchProductListApi.request.page = products.size()/pagerNum+1;                                                       //페지
			/***********每页个数**********/
			mEcSearchProductListApi.request.per_page = pagerNum;
			mEcSearchProductListApi.request.keyword = keyword;//검색어

			if(category!=null)
				mEcSearchProductListApi.request.category = category;//분류
			if(shop!=null)
				mEcSearchProductListApi.request.shop = shop;//상참
			if(brand!=null)
				mEcSearchProductListApi.request.brand = brand;//브렌드

			mEcSearchProductListApi.httpApiResponse = response;


			Map<String, String> mapParams = new HashMap<String, String>();
			try {
				mapParams = Utils.transformJsonToMap(mEcSearchProductListApi.request.toJson());                     //파라메터
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Observable<JSONObject> observable = retrofit.create(EcSearchProductListApi.EcSearchProductListService.class).getEcSearchProductList(mapParams);//API地址
			subscriberCenter.unSubscribe(EcSearchProductListApi.apiURI);

			NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

				@Override
				public void onNext(JSONObject body) {
					try {
						if (getErrorCode() == 0) {
							if (body != null) {
								body = decryptData(body);
								mEcSearchProductListApi.response.fromJson(body);

								// There is no clear here, so the new page is added after the
								// results of the earlier loads.
								products.addAll(mEcSearchProductListApi.response.products);
								mEcSearchProductListApi.httpApiResponse.OnHttpResponse(mEcSearchProductListApi);
							}
						} else {
							showToast(getErrorDesc());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			CoreUtil.subscribe(observable, subscriber);//订阅主题，订阅者
			subscriberCenter.saveSubscription(EcSearchProductListApi.apiURI, subscriber);//订阅者放入订阅中心

		} else {
			// Uses the same page formula as the search branch, based on the one shared products
			// list.
			mEcProductListApi = new EcProductListApi();
			mEcProductListApi.request.sort_key = sort_key;
			mEcProductListApi.request.sort_value = sort_value;
			/***********当前页**********/
			mEcProductListApi.request.page = products.size()/pagerNum+1;
			/***********每页个数**********/
			mEcProductListApi.request.per_page = pagerNum;

			if(category!=null)
				mEcProductListApi.request.category = category;//분류
			if(shop!=null)
				mEcProductListApi.request.shop = shop;//상참
			if(brand!=null)
				mEcProductListApi.request.brand = brand;//브렌드

			mEcProductListApi.httpApiResponse = response;

			Map<String, String> mapParams = new HashMap<String, String>();
			try {
				mapParams = Utils.transformJsonToMap(mEcProductListApi.request.toJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Observable<JSONObject> observable = retrofit.create(EcProductListApi.EcProductListService.class).getEcProductList(mapParams);
			subscriberCenter.unSubscribe(EcProductListApi.apiURI);

			NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

				@Override
				public void onNext(JSONObject body) {
					try {
						if (getErrorCode() == 0) {
							if (body != null) {
								body = decryptData(body);
								mEcProductListApi.response.fromJson(body);

								// Appends like the search branch, leaving earlier pages in place.
								products.addAll(mEcProductListApi.response.products);
								mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);
							}
						} else {
							showToast(getErrorDesc());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			};

			CoreUtil.subscribe(observable, subscriber);//订阅主题，订阅者
			subscriberCenter.saveSubscription(EcProductListApi.apiURI, subscriber);//订阅者放入订阅中心

		}
	}
}
