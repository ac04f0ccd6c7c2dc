package newmain.network;

import appcore.utility.EnviromentConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small OkHttp3 helper for the home page's own lists. Answers arrive on OkHttp's threads, so
 * callers post their view work to the UI thread.
 */
public class NetUtils {

    private static NetUtils mInstance;
    private OkHttpClient mClient;

    private NetUtils() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized NetUtils getInstance() {
        if (mInstance == null) {
            mInstance = new NetUtils();
        }
        return mInstance;
    }

    /**
     * Posts params as a form to url and answers through callBack off the UI thread. A url that is
     * not absolute is taken relative to EnviromentConfig.serviceUrl().
     */
    public void getDataAsynFromNet(String url, Map<String, String> params, final MyNetCall callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder()
                .url(resolve(url))
                .post(body.build())
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callBack.success(call, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * "likeMain" becomes e.g. https://api.shop.example/v2/likeMain; full urls stay as they are.
     */
    public static String resolve(String url) {
        if (HttpUrl.parse(url) != null) {
            return url;
        }
        return HttpUrl.get(EnviromentConfig.serviceUrl()).resolve(url).toString();
    }

    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
