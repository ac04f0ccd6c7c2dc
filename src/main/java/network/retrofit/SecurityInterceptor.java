/*
 * OkHttp interceptor that reads the request body as form parameters, sorts them by name and signs
 * the timestamp plus the parameters with HMAC-SHA256. It then resends the sorted body with
 * session-token, device, version and signature headers. On the way back it stores any new token
 * from the server, posts a toast of non-200 messages to the main thread and keeps the last
 * response for getResponse.
 */
package network.retrofit;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import foundation.helper.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import brarilia.SESSION;
import brarilia.UserAgent;

import uikit.component.ToastUtil;

import util.LoggerUtil;

/**
 * 为请求添加签名及公共请求头
 */
public class SecurityInterceptor implements Interceptor {
    /**
     * Holds the last response seen by intercept; it is overwritten on each call and read by
     * getResponse.
     */
    private Response mResponse;
    private Context mContext;

    public SecurityInterceptor(Context context){
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取设备型号，用于UserAgent请求头
        String model = Build.MODEL;
        //去除型号中的特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
        // Build.MODEL goes into the X-ECAPI-UserAgent header, so ASCII and full-width punctuation,
        // hyphens and spaces are stripped from it; for example, "SM-G9/50" becomes "SMG950".
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(model);
        model = matcher.replaceAll("");

        Request request = chain.request();
        RequestBody requestBody = request.body();

        LoggerUtil.e("url ::::::"+ request.url().toString());

        // The body is copied into a buffer and read line by line with the line breaks dropped,
        // which gives one string such as "b=2&a=1" to sort.
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        String line;
        StringBuffer sb = new StringBuffer();
        while ((line = buffer.readUtf8Line())!=null){
            sb.append(line);
        }
        // A body with no content type is resent as UTF-8 form-urlencoded.
        MediaType mediaType = request.body().contentType()==null?MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"):request.body().contentType();
        StringBuilder sortedParams = sortParams(sb.toString().trim()); //按参数名排序请求参数
        String sign = "";//签名串，与haders传值
        String paraString = "";
        // sortParams leaves a trailing "&", cut off here: "b=2&a=1" gives "a=1&b=2&", then "a=1&b=2".
        if(sortedParams.length()>0) {
            paraString = sortedParams.substring(0, sortedParams.lastIndexOf("&"));
            // The timestamp is in whole seconds and is put in front of the parameters before
            // signing. With timestamp 1000 and "a=1&b=2", the signed text is "1000a=1&b=2" and the
            // header value is the HMAC followed by ",1000".
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String hmacSHA256 = HmacSHA256.getHmacSHA256(timestamp + paraString, "YOUR_HMAC_KEY");
            sign = hmacSHA256 + "," + timestamp;
        }else{
            // Without parameters, only the timestamp is signed.
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String hmacSHA256 = HmacSHA256.getHmacSHA256(timestamp, "YOUR_HMAC_KEY");
            sign = hmacSHA256 + "," + timestamp;
        }
        LoggerUtil.e("newString:" + paraString.toString());

        LoggerUtil.e("UDID:"+ UserAgent.getInstance().UDID.toString());
        // The outgoing body is replaced by the sorted string, so the server receives exactly the
        // text that was signed.
        requestBody = RequestBody.create(mediaType,paraString);
        // header() replaces any existing value under the same name rather than adding a second
        // one.
        Response response = chain.proceed(request.newBuilder()
                .header("X-ECAPI-Authorization", SESSION.getInstance().getToken())
                .header("X-ECAPI-UserAgent", "Platform/Android" + ", Device/" + model + ", Lang/" + UserAgent.getInstance().lang + ", ScreenWidth/" + UserAgent.getInstance().width + ", ScreenHeight/" + UserAgent.getInstance().height)
                .header("X-ECAPI-UDID", UserAgent.getInstance().UDID)
                .header("X-ECAPI-Ver", UserAgent.getInstance().ver)
                .header("X-ECAPI-Sign", sign)
                .method(request.method(),requestBody)
                .build());
        //服务端下发新token时更新
        String newToken = response.header("X-New-Authorization");
        // A missing or empty X-New-Authorization leaves the stored token as it is; a non-empty one
        // is sent as X-ECAPI-Authorization on the next request.
        if(!TextUtils.isEmpty(newToken)){
            SESSION.getInstance().setToken(newToken);
        }
        mResponse = response;
        int statusCode = response.code();//响应码
        // Non-200 responses are still returned to the caller; the only addition is a toast of the
        // status message.
        if(statusCode != 200){
            //非正常返回状态提示
            toastHttpError(response.message());
        }
        LoggerUtil.e("response:"+ response.toString());
        return response;
    }
    public Response getResponse(){
        return mResponse;
    }
    //按参数名排序并拼接为 key=value& 形式
    private StringBuilder sortParams(String str) {

        // Splits on "&" and then on "=", and a name that appears twice keeps its last value. A
        // bare name maps to an empty value, so "a" comes out as "a=".
        Map<String, Object> paramMap = new HashMap<>();
        StringBuilder params;
        if(str.length()>0){
            String[] strPram = str.split("&");
            for (int i = 0; i < strPram.length; i++) {
                String[] param = strPram[i].split("=");
                if(param.length == 1){
                    paramMap.put(param[0],"");
                }else{
                    paramMap.put(param[0],param[1]);
                }
            }
            // 把Map.Entry对象转换成ArrayList
            List<Map.Entry<String, Object>> list = new ArrayList<Map.Entry<String, Object>>(paramMap.entrySet());
            // String.compareTo orders keys by character code, so "B" sorts before "a".
            Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });
            params = new StringBuilder();
            //Transform map to string
            for (int i = 0; i < list.size(); i++) {
                // A HashMap entry prints as key=value, so each parameter is written back as
                // name=value followed by "&".
                params.append(list.get(i).toString() + "&");
            }
        }else{
            params = new StringBuilder("");
        }
        return params;
    }
    /**
     * intercept may run off the main thread, so the toast is posted through a Handler on the main
     * looper.
     */
    private void toastHttpError(final String message){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastShow(mContext,message);
            }
        });
    }
    /**
     * Posts a toast of the URL-decoded description only when Utils.isNum accepts error; if
     * decoding fails, it just prints the stack trace.
     */
    private void HeaderError(String error,final String error_desc){
        if(Utils.isNum(error)){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtil.toastShow(mContext,URLDecoder.decode(error_desc,"UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
