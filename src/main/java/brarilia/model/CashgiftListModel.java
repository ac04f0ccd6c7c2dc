/*
 * Loads the user's cash gifts of one status page by page into cashgifts, with more copied from the
 * last page's paged.more. Both public entry points go through load, which differs only in the page
 * number and in whether the list is cleared before the new page is added. The next page to ask for
 * is derived from how many gifts are held, so cashgifts must hold only pages loaded in order for
 * the same status.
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

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftListApi;

/**
 * The signed-in user's cash gifts of one status (ENUM_CASHGIFT_STATUS), pagerNum entries per page;
 * cashgifts accumulates across pages.
 */
public class CashgiftListModel extends BaseModel {
    private EcCashgiftListApi mEcCashgiftListApi;
    /**
     * Kept as the same list object across loads; a refresh clears it in the subscriber rather than
     * replacing it.
     */
    public ArrayList<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();
    public int more;
    /**
     * Page size; the page number in getCashgiftsMore is derived from it.
     */
    private int pagerNum = 10;

    public CashgiftListModel(Context context) {
        super(context);
    }

    /**
     * Starts again from page 1 and replaces cashgifts and more.
     */
    public void getCashgifts(HttpApiResponse httpApiResponse, int status) {
        load(httpApiResponse, status, 1, true);
    }

    /**
     * Appends the page after the cash gifts already loaded.
     */
    public void getCashgiftsMore(HttpApiResponse httpApiResponse, int status) {
        // Traced: 0 held gives page 1, 10 held gives 10 / 10 + 1 = page 2, and 20 held gives page
        // 3.
        load(httpApiResponse, status, (cashgifts.size() / pagerNum) + 1, false);
    }

    /**
     * clear is final because the anonymous subscriber reads it when the answer arrives; it is
     * applied only then, so a failed refresh keeps the old list.
     */
    private void load(HttpApiResponse httpApiResponse, int status, int page, final boolean clear) {
        mEcCashgiftListApi = new EcCashgiftListApi();
        mEcCashgiftListApi.request.status = status;
        mEcCashgiftListApi.request.page = page;
        mEcCashgiftListApi.request.per_page = pagerNum;
        mEcCashgiftListApi.httpApiResponse = httpApiResponse;

        Map<String, String> maps = new HashMap<String, String>();
        try {
            maps = Utils.transformJsonToMap(mEcCashgiftListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCashgiftListApi.EcCashgiftListService.class)
                .getEcCashgiftList(maps);
        // Refresh and load-more share this key, so starting one cancels a pending other.
        subscriberCenter.unSubscribe(EcCashgiftListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode() == 0) {
                        if (null != t) {
                            JSONObject data = decryptData(t);
                            mEcCashgiftListApi.response.fromJson(data);
                            if (clear) {
                                cashgifts.clear();
                            }
                            cashgifts.addAll(mEcCashgiftListApi.response.cashgifts);
                            // Copied after the list is updated and before the listener runs, so
                            // the listener sees both in step.
                            more = mEcCashgiftListApi.response.paged.more;
                            mEcCashgiftListApi.httpApiResponse.OnHttpResponse(mEcCashgiftListApi);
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
        subscriberCenter.saveSubscription(EcCashgiftListApi.apiURI, normalSubscriber);
    }
}
