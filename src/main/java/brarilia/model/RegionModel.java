/*
 * Holds the region tree in regions, filled either from the JSON cached in AppDataCenter or from
 * the network. getRegionLists chooses a subscriber by block, and both subscribers route the answer
 * into onRegions. onRegions parses the answer, writes the decrypted JSON back to the cache,
 * replaces regions and calls the listener if there is one. loadCache parses that same cached JSON,
 * so a tree fetched once can be shown before a new fetch finishes.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcRegionListApi;
import brarilia.protocol.REGION;

/**
 * 地区列表. Keeps the region tree of the last successful fetch and caches its JSON in
 * AppDataCenter, so the region picker can show it without waiting for the network.
 */
public class RegionModel extends BaseModel {
    private EcRegionListApi mEcRegionListApi;
    public ArrayList<REGION> regions = new ArrayList<REGION>();

    public RegionModel(Context context) {
        super(context);
    }

    /**
     * Reads the cached region tree (empty when nothing was fetched yet) into regions.
     */
    public void loadCache() {
        String json = AppDataCenter.getInstance().getRegionData();
        // A null or empty cache means nothing was stored, and regions is then left as it is.
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            // A throwaway Api is used, so the field of a pending network request is not touched.
            EcRegionListApi api = new EcRegionListApi();
            api.response.fromJson(new JSONObject(json));
            // Cleared only after fromJson succeeds, so unparsable cached JSON leaves the current
            // regions in place.
            regions.clear();
            regions.addAll(api.response.regions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * block picks ProgressSubscriber or NormalSubscriber; both store the tree and the cache the
     * same way, then call the listener.
     */
    public void getRegionLists(final HttpApiResponse httpApiResponse, boolean block, Dialog progressDialog) {
        mEcRegionListApi = new EcRegionListApi();
        mEcRegionListApi.httpApiResponse = httpApiResponse;

        Map<String, String> maps = new HashMap<String, String>();
        try {
            maps = Utils.transformJsonToMap(mEcRegionListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcRegionListApi.EcRegionListService.class).getEcRegionList(maps);
        subscriberCenter.unSubscribe(EcRegionListApi.apiURI);
        // Both branches subscribe the same observable under the same key and differ only in the
        // subscriber type.
        if (block) {
            ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject t) {
                    onRegions(t);
                }
            };
            CoreUtil.subscribe(observable, progressSubscriber);
            subscriberCenter.saveSubscription(EcRegionListApi.apiURI, progressSubscriber);
        } else {
            NormalSubscriber<JSONObject> normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject t) {
                    onRegions(t);
                }
            };
            CoreUtil.subscribe(observable, normalSubscriber);
            subscriberCenter.saveSubscription(EcRegionListApi.apiURI, normalSubscriber);
        }
    }

    private void onRegions(JSONObject t) {
        try {
            if (getErrorCode() == 0) {
                if (null != t) {
                    JSONObject data = decryptData(t);
                    mEcRegionListApi.response.fromJson(data);
                    // The decrypted JSON is cached, which is the form loadCache parses back with
                    // the same fromJson.
                    AppDataCenter.getInstance().setRegionData(data.toString());
                    regions.clear();
                    regions.addAll(mEcRegionListApi.response.regions);
                    // A null listener is allowed here, so the tree and the cache can be refreshed
                    // with no one waiting.
                    if (mEcRegionListApi.httpApiResponse != null) {
                        mEcRegionListApi.httpApiResponse.OnHttpResponse(mEcRegionListApi);
                    }
                }
            } else {
                // A non-zero code shows the error text and leaves both regions and the cache
                // unchanged.
                showToast(getErrorDesc());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
