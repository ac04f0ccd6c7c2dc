/*
 * Fetches the theme list and single-theme previews from the server, keeps each theme's
 * downloadable file in the local cache, and picks which active theme to show. themeUpdate and
 * preview each turn their request into a parameter map, subscribe to a Retrofit observable, and in
 * onNext decrypt the reply and parse it into their API object. Both pass download URLs to
 * addDownload, which saves a DOWNLOAD record and starts DownloadService. getShowTheme is static
 * and only reads the cache. It treats a theme as ready when a file exists under the cache path
 * named by the MD5Tools disk hash of its download_url, the same hash addDownload stores as
 * download_id.
 */
package brarilia.model;

import android.content.Context;
import android.content.Intent;

import appcore.api.theme.EcThemeListApi;
import appcore.api.theme.EcThemePreviewApi;
import appcore.api.theme.THEME;
import appcore.model.AppDataCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.download.protocol.DOWNLOAD;
import appcore.utility.download.service.DownloadService;

import foundation.helper.MD5Tools;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Description :  专题
 */
public class ThemeModel extends BaseModel {
    public ThemeModel(Context c){
        super(c);
    }
    //接口
    private EcThemeListApi mEcThemeListApi;
    private EcThemePreviewApi mEcThemePreviewApi;
    //json实体
    public ArrayList<THEME> themes=new ArrayList<>();
    /**
     * Set by preview from the last successful preview reply; it stays null until then.
     */
    public THEME simpleTheme;

    /**
     * 获取所有专题
     * @param resp
     */
    public void themeUpdate(HttpApiResponse resp) {
        mEcThemeListApi =new EcThemeListApi();
        mEcThemeListApi.httpApiResponse=resp;
        // If toJson throws, the map stays empty and the request is still sent, with no parameters.
        Map data = new HashMap<>();
        try {
            data = Utils.transformJsonToMap(mEcThemeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable =retrofit.create(EcThemeListApi.EcThemeListService.class).getEcThemeList(data );
        // Releases any subscription saved under this apiURI by an earlier call. The new subscriber
        // is saved under the same key at the end of the method.
        subscriberCenter.unSubscribe(EcThemeListApi.apiURI);
        NormalSubscriber subscriber=   new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    // On a non-zero error code only a toast with the server's description is
                    // shown, and the caller's callback is not invoked. A null reply is ignored the
                    // same way.
                    if (getErrorCode()==0) {
                        if (t!=null ){
                            JSONObject data=decryptData(t);
                            mEcThemeListApi.response.fromJson(data);
                            // themes now refers to the parsed response list itself. The previous
                            // list object is replaced, not refilled, so code holding the old
                            // reference keeps the old contents.
                            themes =mEcThemeListApi.response.themes;
                            //判断专题是否下载了
                            for (int i=0;i<themes.size();i++){
                                // Cache file name is the disk hash of the URL, for example
                                // cachePath + "/" + hash. This is the same rule getShowTheme uses
                                // to decide whether a theme is ready.
                                String image_local_path = AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(themes.get(i).download_url);

                                 // Only themes whose file is missing are queued, so a cached theme
                                 // is not fetched again on every refresh.
                                 if ( !(new File(image_local_path).exists()) ){
                                     addDownload(themes.get(i).download_url);
                                }
                            }
                            // The list is stored in AppDataCenter before the callback fires, so
                            // the callback can read it from there.
                            AppDataCenter.getInstance().setThemeList(themes);
                            mEcThemeListApi.httpApiResponse.OnHttpResponse(mEcThemeListApi);
                        }

                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable,subscriber);
        subscriberCenter.saveSubscription(EcThemeListApi.apiURI,subscriber);
    }
    public void preview(HttpApiResponse resp,String from) {
        mEcThemePreviewApi =new EcThemePreviewApi();
        // The from argument is sent as the request's theme field.
        mEcThemePreviewApi.request.theme=from;
        mEcThemePreviewApi.httpApiResponse=resp;
        Map data = new HashMap<>();
        try {
            data = Utils.transformJsonToMap(mEcThemePreviewApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable =retrofit.create(EcThemePreviewApi.EcThemePreviewService.class).getEcThemePreview(data );
        subscriberCenter.unSubscribe(EcThemePreviewApi.apiURI);
        NormalSubscriber subscriber=   new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode()==0) {
                        if (t!=null ){
                            JSONObject data=decryptData(t);
                            mEcThemePreviewApi.response.fromJson(data);
                            simpleTheme =mEcThemePreviewApi.response.theme;


                            // The previewed theme's file is queued every time, without the
                            // existence check themeUpdate makes.
                            addDownload(simpleTheme.download_url);
                        }

                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable,subscriber);
        subscriberCenter.saveSubscription(EcThemePreviewApi.apiURI,subscriber);
    }

    /**
     * @功能描述 : 添加下载
     * @param : [url ]
     * @return : void
     */
    public void addDownload(String url){
        DOWNLOAD download = new DOWNLOAD();
        download.url=url;
        download.downloadStatus=0;
        // Uses the same disk hash of the URL that themeUpdate and getShowTheme use as the cache
        // file name, so every record for one URL gets one id.
        download.download_id= MD5Tools.hashKeyForDisk(url);
        download.path="";
        download.thumb="xxxx";
        download.title="xxxx";
        download.filename="";
        // The record is saved before the service is started. Every call starts the service again,
        // and Android delivers a new start command even if the service is already running.
        download.save();

        Intent intentsv = new Intent(mContext, DownloadService.class);
        intentsv.setAction(DownloadService.class.getName());
        mContext.startService(intentsv);
    }
    /**
     * @功能描述 : 获取当前需要显示的首页
     * @param : [themes ]
     * @return : appcore.api.theme.THEME
     */
    public static THEME getShowTheme(List<THEME> themes){
        // Collects themes whose time window contains the current time. It returns the one that
        // ends soonest and whose file is cached, or null if there is none.
        final List<THEME> activeThemes = new ArrayList<>();

        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        // Both window ends are inclusive: a theme counts from the exact begin_at time through the
        // exact finish_at time.
        Long nowTime=new Date().getTime();
        for (int i = 0; i < themes.size(); i  ++) {
            THEME theme = themes.get(i);
            try {
                // Dates are parsed in the device's default time zone. A theme whose begin_at or
                // finish_at fails to parse is logged and left out.
                Date beginDate=formatter.parse(theme.begin_at);
                Long beginTime= beginDate.getTime();
                Date endDate=formatter.parse(theme.finish_at);
                Long endTime= endDate.getTime();
                if(nowTime>=beginTime&&nowTime<=endTime){
                    activeThemes.add(theme);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // No active theme gives null. A single active theme is returned only if its file is
        // already cached.
        if(activeThemes.size()==0){
            return null;
        }else if(activeThemes.size()==1){
            String image_local_path = AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(activeThemes.get(0).download_url);
            if (new File(image_local_path).exists()){
                return activeThemes.get(0);
            }else {
                return null;
            }
        }else{
            // Sorts active themes by finish_at, earliest first. For example, if A ends in one hour
            // and B ends tomorrow, A is checked first.
            Collections.sort(activeThemes, new Comparator<THEME>() {
                public int compare(THEME theme1, THEME theme2) {
                    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                    // A finish_at that fails to parse keeps its key at 0, so that theme sorts
                    // before every theme with a valid date.
                    Long l1=0L;
                    Long l2=0L;
                    try {
                        Date date1=formatter.parse(theme1.finish_at);
                        l1= date1.getTime();
                        Date date2=formatter.parse(theme2.finish_at);
                        l2= date2.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return Long.compare(l1, l2);
                }
            });
            // The first theme in sorted order with a cached file wins. In the example, if A's file
            // is missing B is returned, and if neither file exists the result is null.
            for (int i = 0; i < activeThemes.size(); i  ++) {
                String image_local_path = AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(activeThemes.get(i).download_url);
                if (new File(image_local_path).exists()){
                    return activeThemes.get(i);
                }
            }
            return null;
        }
    }
}
