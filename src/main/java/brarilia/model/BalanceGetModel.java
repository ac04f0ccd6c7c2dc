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

import brarilia.protocol.EcBalanceGetApi;

/**
 * Fetches the account balance through Retrofit and stores the amount string. getBalance converts
 * an empty request into a parameter map, cancels any pending call under the balance URI,
 * subscribes with a ProgressSubscriber and saves the subscription so a later call can cancel it.
 * When getErrorCode reports 0, the decrypted response is parsed, amount is set and the callback
 * runs; otherwise a toast shows the error text.
 */
public class BalanceGetModel extends BaseModel {

    private EcBalanceGetApi mEcBalanceGetApi;
    /**
     * Stays null until a successful response, so readers must allow for null.
     */
    public String amount = null;

    public BalanceGetModel(Context context){
        super(context);
    }

    public void getBalance(HttpApiResponse callback, Dialog dialog){

        mEcBalanceGetApi = new EcBalanceGetApi();
        mEcBalanceGetApi.httpApiResponse = callback;

        Map<String, Object> param = new HashMap<>();
        try {
            // Any parse failure leaves the empty map, which is then sent.
            param = Utils.transformJsonToMap(mEcBalanceGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Observable<JSONObject> observable = retrofit.create(EcBalanceGetApi.EcBalanceGetService.class).getEcBalanceGet(param);
        // Only one balance request stays active; a repeat call cancels the pending one.
        subscriberCenter.unSubscribe(EcBalanceGetApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext){
            @Override
            public void onNext(JSONObject response) {
                try {
                    if(BalanceGetModel.this.getErrorCode() == 0){

                        if(response != null){
                            JSONObject result = decryptData(response);
                            mEcBalanceGetApi.response.fromJson(result);
                            // Copied before the callback runs, so the callback can read amount.
                            amount = mEcBalanceGetApi.response.amount;
                            mEcBalanceGetApi.httpApiResponse.OnHttpResponse(mEcBalanceGetApi);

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

        subscriberCenter.saveSubscription(EcBalanceGetApi.apiURI, subscriber);

    }
}
