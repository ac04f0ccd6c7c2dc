/*
 * Loads, page by page, the coupons usable for a given shop and total price, collecting them in the
 * public coupons list together with the server's paging counters. getCouponAvaliableList fetches
 * page 1 and replaces the list. getCouponAvaliableListMore derives the next page number from how
 * many coupons are already held and appends to the list. Both build the request the same way,
 * subscribe a NormalSubscriber, and save it in subscriberCenter under the same apiURI key. Both
 * notify the listener after a successful reply with a non-null body.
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
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponAvailableApi;

public class CouponAvailableListModel extends BaseModel {
	private EcCouponAvailableApi mEcCouponAvailableApi;
	/**
	 * Grows across calls: it is cleared only by the first-page load and appended to by each
	 * follow-up load.
	 */
	public ArrayList<COUPON> coupons = new ArrayList<COUPON>();
	/**
	 * Page size used both for the requests and for computing the next page number.
	 */
	private int pagerNum = 10;
	/**
	 * Set only from the first-page reply. Follow-up loads leave it unchanged.
	 */
	public int total;
	/**
	 * Updated from the reply's paged.more by both loads.
	 */
	public int more;

    public CouponAvailableListModel(Context context) {
        super(context);
    }

    public void getCouponAvaliableList(final HttpApiResponse httpApiResponse, int shop, String total_price, Dialog progressDialog) {
		mEcCouponAvailableApi = new EcCouponAvailableApi();
		mEcCouponAvailableApi.request.page = 1;
		mEcCouponAvailableApi.request.per_page = pagerNum;
		mEcCouponAvailableApi.request.shop = shop;
		mEcCouponAvailableApi.request.total_price = total_price;
		mEcCouponAvailableApi.httpApiResponse = httpApiResponse;

	   Map<String, String> maps = new HashMap<String, String>();
	   try {
	       maps = Utils.transformJsonToMap(mEcCouponAvailableApi.request.toJson());
	   } catch (JSONException e) {
	       e.printStackTrace();
	   }
		Observable<JSONObject> observable = retrofit.create(EcCouponAvailableApi.EcCouponAvailableService.class).getEcCouponAvailable(maps);
	   subscriberCenter.unSubscribe(EcCouponAvailableApi.apiURI);

		NormalSubscriber<JSONObject> normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject t) {
				try {
					if (getErrorCode() == 0) {
						if (null != t) {
							JSONObject data = decryptData(t);
							mEcCouponAvailableApi.response.fromJson(data);
							coupons.clear();
							coupons.addAll(mEcCouponAvailableApi.response.coupons);
							total = mEcCouponAvailableApi.response.paged.total;
							more = mEcCouponAvailableApi.response.paged.more;
							mEcCouponAvailableApi.httpApiResponse.OnHttpResponse(mEcCouponAvailableApi);
						}
					} else {
							showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
	   CoreUtil.subscribe(observable, normalSubscriber);

		subscriberCenter.saveSubscription(EcCouponAvailableApi.apiURI, normalSubscriber);
	}
    
    /**
     * Call this after getCouponAvaliableList has filled coupons. On an empty list the computed
     * page is 1, the same as the first load.
     */
    public void getCouponAvaliableListMore(HttpApiResponse httpApiResponse, int shop, String total_price, Dialog progressDialog) {
		mEcCouponAvailableApi = new EcCouponAvailableApi();
		// next page after the coupons already loaded
		mEcCouponAvailableApi.request.page = (coupons.size() / pagerNum) + 1;
		mEcCouponAvailableApi.request.per_page = pagerNum;
		mEcCouponAvailableApi.request.shop = shop;
		mEcCouponAvailableApi.request.total_price = total_price;
		mEcCouponAvailableApi.httpApiResponse = httpApiResponse;

	   Map<String, String> maps = new HashMap<String, String>();
	   try {
	       maps = Utils.transformJsonToMap(mEcCouponAvailableApi.request.toJson());
	   } catch (JSONException e) {
	       e.printStackTrace();
	   }
		Observable<JSONObject> observable = retrofit.create(EcCouponAvailableApi.EcCouponAvailableService.class).getEcCouponAvailable(maps);
	   subscriberCenter.unSubscribe(EcCouponAvailableApi.apiURI);

		NormalSubscriber<JSONObject> normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject t) {
				try {
					if (getErrorCode() == 0) {
						if (null != t) {
							JSONObject data = decryptData(t);
							mEcCouponAvailableApi.response.fromJson(data);
							// There is no clear here, so the new page is appended after the
							// existing entries.
							coupons.addAll(mEcCouponAvailableApi.response.coupons);
							more = mEcCouponAvailableApi.response.paged.more;
							mEcCouponAvailableApi.httpApiResponse.OnHttpResponse(mEcCouponAvailableApi);
						}
					} else {
							showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
	   CoreUtil.subscribe(observable, normalSubscriber);

		subscriberCenter.saveSubscription(EcCouponAvailableApi.apiURI, normalSubscriber);
	}

}
