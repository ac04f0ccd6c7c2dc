/*
 * Fetches the app configuration from the server and publishes its three parts to the shared
 * AppDataCenter singleton. getConfigInfo turns the request into a parameter map, builds the
 * Retrofit call, and registers the subscriber in subscriberCenter under the endpoint's apiURI. On
 * a successful reply the body is decrypted and parsed, the parts are stored in AppDataCenter, and
 * only then is the caller's listener notified.
 */
package brarilia.model;

import android.content.Context;

import appcore.api.config.CONFIG;
import appcore.api.config.EcConfigGetApi;
import appcore.api.config.FEATURE;
import appcore.api.config.PLATFORM;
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

public class ConfigInfoModel extends BaseModel{
	/**
	 * Replaced on every call, and the subscriber reads this field when the reply arrives, so the
	 * reply fills the api object of the latest call.
	 */
	private EcConfigGetApi mEcConfigGetApi;
	
	public ConfigInfoModel(Context mContext) {
		super(mContext);
	}
	
	public void getConfigInfo(HttpApiResponse httpApiResponse){
		mEcConfigGetApi = new EcConfigGetApi();
		mEcConfigGetApi.httpApiResponse = httpApiResponse;
		
		Map<String, String> maps = new HashMap<String, String>();
		try {
			// If conversion fails, maps stays empty and the call is built without parameters.
			maps = Utils.transformJsonToMap(mEcConfigGetApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Observable<JSONObject> observable = retrofit.create(EcConfigGetApi.EcConfigGetService.class)
				.getEcConfigGet(maps);
		subscriberCenter.unSubscribe(EcConfigGetApi.apiURI);
		
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject t) {
				try {
					if (getErrorCode() == 0) {
						if (null != t) {
							// Config replies go through decryptConfigData, not the decryptData
							// used by the other models.
							JSONObject data = decryptConfigData(t);
							mEcConfigGetApi.response.fromJson(data);
							CONFIG config = mEcConfigGetApi.response.config;
							PLATFORM platform = mEcConfigGetApi.response.platform;
							FEATURE feature = mEcConfigGetApi.response.feature;
							
							AppDataCenter.getInstance().setConfig(config);
							AppDataCenter.getInstance().setPlatform(platform);
							AppDataCenter.getInstance().setFeature(feature);
							
							mEcConfigGetApi.httpApiResponse.OnHttpResponse(mEcConfigGetApi);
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
		
		subscriberCenter.saveSubscription(EcConfigGetApi.apiURI, subscriber);
	}

}
