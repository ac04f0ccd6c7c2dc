/*
 * Fetches the user's coupons page by page through a retrofit service and keeps the merged list in
 * coupon, along with the server's more flag. getCoupons and getCouponsMore both go through load.
 * load builds a fresh EcCouponListApi, turns its request JSON into a parameter map, cancels any
 * pending request under the shared key, subscribes, and saves the subscription. The subscriber's
 * onNext decrypts the reply and fills the api's response, then clears or appends before calling
 * the caller's HttpApiResponse. On a nonzero error code only a toast is shown, so coupon and more
 * keep their old values.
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

import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponListApi;

/**
 * The signed-in user's coupons of one status (ENUM_COUPON_STATUS), pagerNum entries per page;
 * coupon accumulates across pages.
 */
public class CouponListModel extends BaseModel {
    private EcCouponListApi mEcCouponListApi;
    public ArrayList<COUPON> coupon = new ArrayList<COUPON>();
    public int more;
    /**
     * Page size; the page number in getCouponsMore is derived from it.
     */
    private int pagerNum = 10;

    public CouponListModel(Context context) {
        super(context);
    }

    /**
     * Starts again from page 1 and replaces coupon and more.
     */
    public void getCoupons(HttpApiResponse httpApiResponse, int status) {
        load(httpApiResponse, status, 1, true);
    }

    /**
     * Appends the page after the coupons already loaded.
     */
    public void getCouponsMore(HttpApiResponse httpApiResponse, int status) {
        // Integer division of the held count picks the page: 20 coupons held gives 20 / 10 + 1 =
        // 3. An empty list gives page 1, which is appended without clearing because clear is
        // false.
        load(httpApiResponse, status, (coupon.size() / pagerNum) + 1, false);
    }

    private void load(HttpApiResponse httpApiResponse, int status, int page, final boolean clear) {
        mEcCouponListApi = new EcCouponListApi();
        mEcCouponListApi.request.status = status;
        mEcCouponListApi.request.page = page;
        mEcCouponListApi.request.per_page = pagerNum;
        mEcCouponListApi.httpApiResponse = httpApiResponse;

        // If toJson throws, the map stays empty and the request still goes out without status or
        // paging.
        Map<String, String> maps = new HashMap<String, String>();
        try {
            maps = Utils.transformJsonToMap(mEcCouponListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCouponListApi.EcCouponListService.class)
                .getEcCouponList(maps);
        // Refresh and load-more share this key, so starting one cancels a pending other.
        subscriberCenter.unSubscribe(EcCouponListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode() == 0) {
                        if (null != t) {
                            JSONObject data = decryptData(t);
                            mEcCouponListApi.response.fromJson(data);
                            // Clearing happens only here, after a successful reply has parsed, so
                            // a failed refresh leaves the previous coupons in coupon.
                            if (clear) {
                                coupon.clear();
                            }
                            coupon.addAll(mEcCouponListApi.response.coupons);
                            more = mEcCouponListApi.response.paged.more;
                            mEcCouponListApi.httpApiResponse.OnHttpResponse(mEcCouponListApi);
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
        subscriberCenter.saveSubscription(EcCouponListApi.apiURI, normalSubscriber);
    }
}
