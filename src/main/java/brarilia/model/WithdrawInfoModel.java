/*
 * Fetches one withdrawal record by id and hands it back through an HttpApiResponse callback.
 * getWithdrawInfo fills a fresh EcWithdrawInfoApi request and turns its JSON into a map. It then
 * builds a retrofit observable and subscribes a NormalSubscriber, which is stored in
 * subscriberCenter under the API's apiURI. On a zero error code the subscriber decrypts and parses
 * the reply, stores it in withdraw, then calls back; any other code only shows a toast.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcWithdrawInfoApi;
import brarilia.protocol.WITHDRAW;

public class WithdrawInfoModel extends BaseModel {

    private EcWithdrawInfoApi mEcWithdrawInfoApi;
    /**
     * Set only by a successful reply; keeps its previous value when the error code is nonzero or
     * the body is null.
     */
    public WITHDRAW withdraw;

    public WithdrawInfoModel(Context context) {
        super(context);
    }

    /**
     * 获取提现详情
     */
    public void getWithdrawInfo(HttpApiResponse httpApiResponse, int withdraw_id) {
        mEcWithdrawInfoApi = new EcWithdrawInfoApi();
        mEcWithdrawInfoApi.request.id = withdraw_id;
        mEcWithdrawInfoApi.httpApiResponse = httpApiResponse;
        Map map = new HashMap<>();
        try {
            // If toJson or the conversion throws, the empty map from the line above is kept, and
            // the request is still sent with it.
            map = Utils.transformJsonToMap(mEcWithdrawInfoApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcWithdrawInfoApi.EcWithdrawInfoService.class)
                .getEcWithdrawInfo(map);
        // Asks subscriberCenter to drop whatever subscription it holds under apiURI, before the
        // new subscriber is saved under that same key at the end.
        subscriberCenter.unSubscribe(EcWithdrawInfoApi.apiURI);
        NormalSubscriber subcriber = new NormalSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        // A null body with a zero error code ends here without a callback and
                        // without touching withdraw.
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            mEcWithdrawInfoApi.response.fromJson(jsonObject);
                            withdraw = mEcWithdrawInfoApi.response.withdraw;
                            mEcWithdrawInfoApi.httpApiResponse.OnHttpResponse(mEcWithdrawInfoApi);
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
        subscriberCenter.saveSubscription(EcWithdrawInfoApi.apiURI, subcriber);
    }
}
