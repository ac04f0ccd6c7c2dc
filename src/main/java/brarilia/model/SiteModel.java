/*
 * Fetches the site settings with an empty-argument request and copies the telephone and the share,
 * terms and about URLs into the AppDataCenter singleton. The caller's HttpApiResponse is called
 * after a successful parse whether or not anything was copied. Later readers of AppDataCenter see
 * these values only after a reply with a telephone has been handled.
 */
package brarilia.model;

import android.content.Context;

import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcSiteGetApi;

public class SiteModel extends BaseModel {
    public SiteModel(Context context) {
        super(context);
    }

    private EcSiteGetApi mEcSiteGetApi;

    public void getSite(HttpApiResponse httpApiResponse) {
        mEcSiteGetApi = new EcSiteGetApi();
        mEcSiteGetApi.httpApiResponse = httpApiResponse;

        // If toJson throws, the empty map is sent and the failure is only printed.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcSiteGetApi.request.toJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcSiteGetApi.EcSiteGetService.class)
                .getEcSiteGet(map);
        // Clears the subscriber saved under this key by an earlier call before the new one is
        // stored.
        subscriberCenter.unSubscribe(EcSiteGetApi.apiURI);
        NormalSubscriber<JSONObject> disposableObserver = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcSiteGetApi.response.fromJson(jo);
                            // Only the telephone is checked: when it is present all four values
                            // are stored, so null URLs from the server overwrite any stored ones,
                            // and when it is missing nothing is stored at all.
                            if (mEcSiteGetApi.response.site_info != null && mEcSiteGetApi.response.site_info.telephone != null) {
                                AppDataCenter.getInstance().setTelephone(mEcSiteGetApi.response.site_info.telephone);
                                AppDataCenter.getInstance().setShareUrl(mEcSiteGetApi.response.site_info.share_url);
                                AppDataCenter.getInstance().setTermsUrl(mEcSiteGetApi.response.site_info.terms_url);
                                AppDataCenter.getInstance().setAboutUrl(mEcSiteGetApi.response.site_info.about_url);
                            }
                            // Runs even when the guard above skipped the copy, so the callback
                            // cannot tell from this call alone whether AppDataCenter was updated.
                            mEcSiteGetApi.httpApiResponse.OnHttpResponse(mEcSiteGetApi);
                        }
                    } else {
                        // A nonzero error code shows a toast and leaves AppDataCenter and the
                        // callback untouched.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, disposableObserver);
        subscriberCenter.saveSubscription(EcSiteGetApi.apiURI, disposableObserver);
    }
}
