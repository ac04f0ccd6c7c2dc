/*
 * Submits a withdrawal for a cash amount with a memo and reports the created record through an
 * HttpApiResponse callback. withdrawSubmit fills a fresh EcWithdrawSubmitApi request and converts
 * it to a map. It then subscribes a ProgressSubscriber to the retrofit observable and saves it in
 * subscriberCenter under the API's apiURI. A zero error code with a body leads to decryption,
 * parsing into withdraw and the callback; any other code shows the error text as a toast.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcWithdrawSubmitApi;
import brarilia.protocol.WITHDRAW;

public class WithdrawSubmitModel extends BaseModel {

    private EcWithdrawSubmitApi mEcWithdrawSubmitApi;
    /**
     * Record returned by the last successful submit; left unchanged when the server reports an
     * error.
     */
    public WITHDRAW withdraw;

    public WithdrawSubmitModel(Context context) {
        super(context);
    }

    /**
     * 提交提现
     */
    public void withdrawSubmit(HttpApiResponse httpApiResponse, String cash, String memo, Dialog progressDialog) {
        mEcWithdrawSubmitApi = new EcWithdrawSubmitApi();
        // cash is passed on as the caller's string, with no parsing or range check here.
        mEcWithdrawSubmitApi.request.cash = cash;
        mEcWithdrawSubmitApi.request.memo = memo;
        mEcWithdrawSubmitApi.httpApiResponse = httpApiResponse;
        Map map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcWithdrawSubmitApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcWithdrawSubmitApi.EcWithdrawSubmitService.class)
                .getEcWithdrawSubmit(map);
        // Drops any subscription stored under this apiURI before the new subscriber is saved under
        // it below.
        subscriberCenter.unSubscribe(EcWithdrawSubmitApi.apiURI);
        ProgressSubscriber subcriber = new ProgressSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            mEcWithdrawSubmitApi.response.fromJson(jsonObject);
                            withdraw = mEcWithdrawSubmitApi.response.withdraw;
                            mEcWithdrawSubmitApi.httpApiResponse.OnHttpResponse(mEcWithdrawSubmitApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subcriber);
        subscriberCenter.saveSubscription(EcWithdrawSubmitApi.apiURI, subcriber);
    }
}
