/*
 * Base Rx subscriber that turns common network failures into toasts and leaves onNext to
 * subclasses. It keeps only the application context, so a subscriber that outlives its screen does
 * not hold on to an Activity.
 */
package network.retrofit;

import android.app.Application;
import android.content.Context;

import com.google.gson.stream.MalformedJsonException;
import com.hnbyshop.and.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

import uikit.component.ToastUtil;

public abstract class NormalSubscriber<T> extends Subscriber<T> {
    private Context mContext;

    public NormalSubscriber(Context context){
        if (context instanceof Application) {
            mContext = context;
        }else {
            mContext = context.getApplicationContext();
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Only connection, timeout, malformed-JSON and unknown-host errors show a toast, and any other
     * Throwable is ignored here. A ConnectException shows its own message, while the other three
     * show a string resource.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof ConnectException) {
            ToastUtil.toastShow(mContext, e.getLocalizedMessage());
            return;
        }
        if(e instanceof SocketTimeoutException){
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.connect_time_out));
            return;
        }
        if (e instanceof MalformedJsonException) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.gson_error));
            return;
        }
        if(e instanceof UnknownHostException){
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.http_failed));
            return;
        }
    }
}
