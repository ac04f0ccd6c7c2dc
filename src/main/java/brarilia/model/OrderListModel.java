/*
 * Loads a customer's orders for one status in pages and keeps them in a single shared list.
 * getOrders asks for page 1 and replaces the list when the reply arrives; getMoreOrders works out
 * the next page from the list size and appends that page's rows. Both methods overwrite
 * mEcOrderListApi, use the same subscription key and call the caller's HttpApiResponse only after
 * the list has been updated, so getOrders should run before getMoreOrders.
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

import brarilia.protocol.EcOrderListApi;
import brarilia.protocol.ORDER;

public class OrderListModel extends BaseModel {

    private EcOrderListApi mEcOrderListApi;
    /**
     * Sent as per_page and also used as the divisor that turns the list size into the next page
     * number.
     */
    private int pagerNum =10;

    /**
     * Read by callers after the callback; it is emptied only when a first-page reply succeeds, so
     * it keeps the previous rows until then.
     */
    public ArrayList<ORDER> orders = new ArrayList<>();

    public OrderListModel(Context context) {
        super(context);
    }

    public void  getOrders(HttpApiResponse httpApiResponse, int status) {

		mEcOrderListApi = new EcOrderListApi();
        mEcOrderListApi.request.status = status;
        mEcOrderListApi.httpApiResponse = httpApiResponse;
        // A refresh always starts again at page 1, whatever the list currently holds.
        mEcOrderListApi.request.page =1;
        mEcOrderListApi.request.per_page = pagerNum;

		Map<String, Object> params = new HashMap<String, Object>();
		try {
            params = Utils.transformJsonToMap(mEcOrderListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
			
		Observable<JSONObject> jsonObjectObservable = retrofit.create(EcOrderListApi.EcOrderListService.class).getEcOrderList(
                params);

		subscriberCenter.unSubscribe(EcOrderListApi.apiURI);
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
                try {
                    if (getErrorCode()==0) {
                        if(json !=null) {
                            json = decryptData(json);
                            mEcOrderListApi.response.fromJson(json);
                            // Clearing here instead of at request time keeps the old rows until
                            // the new first page has parsed without error.
                            orders.clear();
                            orders.addAll(mEcOrderListApi.response.orders);
                            mEcOrderListApi.httpApiResponse.OnHttpResponse(mEcOrderListApi);
                        }
                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		};
		CoreUtil.subscribe(jsonObjectObservable,subscriber);
		subscriberCenter.saveSubscription(EcOrderListApi.apiURI,subscriber);
	}


    public void  getMoreOrders(HttpApiResponse httpApiResponse, int status) {

		mEcOrderListApi = new EcOrderListApi();
        mEcOrderListApi.request.status = status;
        // Integer division: 0 held orders gives page 1, 10 gives page 2, and 25 gives 25/10 = 2,
        // so page 3; the value is right only while the list holds whole pages of pagerNum.
        mEcOrderListApi.request.page =(orders.size()/pagerNum)+ 1;
        mEcOrderListApi.request.per_page = pagerNum;
        mEcOrderListApi.httpApiResponse = httpApiResponse;
        
		Map<String, Object> params = new HashMap<String, Object>();
		try {
            params = Utils.transformJsonToMap(mEcOrderListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
			
		Observable<JSONObject> jsonObjectObservable = retrofit.create(EcOrderListApi.EcOrderListService.class).getEcOrderList(
                params);

		// Same key as getOrders, so a load-more and a refresh replace each other's stored
		// subscriber.
		subscriberCenter.unSubscribe(EcOrderListApi.apiURI);
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
                try {
                    if (getErrorCode()==0) {
                        if(json !=null) {
                            json = decryptData(json);
                            mEcOrderListApi.response.fromJson(json);
                            // Appends without clearing, so the new page joins the rows already
                            // held.
                            orders.addAll(mEcOrderListApi.response.orders);
                            mEcOrderListApi.httpApiResponse.OnHttpResponse(mEcOrderListApi);
                        }
                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		};
		CoreUtil.subscribe(jsonObjectObservable,subscriber);
		subscriberCenter.saveSubscription(EcOrderListApi.apiURI,subscriber);
	}


}
