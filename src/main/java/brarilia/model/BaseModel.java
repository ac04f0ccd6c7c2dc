package brarilia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import appcore.utility.EnviromentConfig;
import appcore.utility.UserAppConst;

import foundation.network.wrapper.BusinessResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import network.retrofit.HttpSubscriberCenter;
import network.retrofit.JsonConverterFactory;
import network.retrofit.SecurityInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import brarilia.UserAgent;

import uikit.component.ToastUtil;

/**
 * Base of every model: a Retrofit client on the shop API whose calls all go through this model's
 * own SecurityInterceptor, so the error headers of the last answer can be read after it arrives.
 */
public class BaseModel {
    /**
     * Header with the application error code of an answer, 0 on success.
     */
    public static final String HEADER_ERROR_CODE = "X-ECAPI-ErrorCode";
    /**
     * Header with the URL-encoded UTF-8 error text of an answer, empty on success.
     */
    public static final String HEADER_ERROR_DESC = "X-ECAPI-ErrorDesc";

    // One connection pool and dispatcher for all models; each model adds its own interceptor.
    private static OkHttpClient sBaseClient;

    protected Context mContext;
    protected Retrofit retrofit;
    protected HttpSubscriberCenter subscriberCenter = new HttpSubscriberCenter();
    protected SharedPreferences shared;

    private SecurityInterceptor mSecurityInterceptor;
    protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

    public BaseModel(Context context) {
        mContext = context;
        initUserAgentVersion(context);
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, 0);
        mSecurityInterceptor = new SecurityInterceptor(context);
        OkHttpClient client = getBaseClient().newBuilder()
                .addInterceptor(mSecurityInterceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(EnviromentConfig.serviceUrl())
                .client(client)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static synchronized OkHttpClient getBaseClient() {
        if (sBaseClient == null) {
            sBaseClient = new OkHttpClient();
        }
        return sBaseClient;
    }

    /**
     * SecurityInterceptor sends UserAgent.ver as the X-ECAPI-Ver header, which may not be null:
     * the app version is filled in before the first call.
     */
    private static void initUserAgentVersion(Context context) {
        UserAgent userAgent = UserAgent.getInstance();
        if (userAgent.ver == null) {
            String version = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    version = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            userAgent.ver = version;
        }
    }

    /**
     * The error code of the last answer this model received, 0 when it succeeded or carried no
     * code.
     */
    public int getErrorCode() {
        String code = lastHeader(HEADER_ERROR_CODE);
        if (code == null || code.trim().length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The decoded error text of the last answer this model received, "" when there is none.
     */
    public String getErrorDesc() {
        String desc = lastHeader(HEADER_ERROR_DESC);
        if (desc == null) {
            return "";
        }
        try {
            return URLDecoder.decode(desc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return desc;
        } catch (IllegalArgumentException e) {
            return desc;
        }
    }

    private String lastHeader(String name) {
        Response response = mSecurityInterceptor.getResponse();
        if (response == null) {
            return null;
        }
        return response.header(name);
    }

    public void showToast(String message) {
        ToastUtil.toastShow(mContext, message);
    }

    /**
     * The server sends plain JSON, so the body is handed on as it is.
     */
    public JSONObject decryptData(JSONObject body) {
        return body;
    }

    /**
     * The config answer is plain JSON as well and is handed on as it is.
     */
    public JSONObject decryptConfigData(JSONObject body) {
        return body;
    }

    /**
     * Client for the WeChat API: no SecurityInterceptor, since those calls are GETs without a
     * body and carry no ECAPI headers.
     */
    public OkHttpClient getWxHttpClient(Context context) {
        return getBaseClient().newBuilder().build();
    }

    public void addResponseListener(BusinessResponse listener) {
        if (!businessResponseArrayList.contains(listener)) {
            businessResponseArrayList.add(listener);
        }
    }
}
