/*
 * NormalSubscriber that shows a loading dialog while the request runs. The dialog is built in the
 * constructor, shown in onStart and dismissed in onError or onCompleted. HttpSubscriberCenter
 * reaches mProgressDialog directly so it can dismiss it when cancelling.
 */
package network.retrofit;

import android.content.Context;

import java.lang.ref.WeakReference;

import uikit.component.MyProgressDialog;

/**
 * 对加载了进度条的Subscriber进行封装
 */
public abstract class ProgressSubscriber<T> extends NormalSubscriber<T> {



    /**
     * Null when the subscriber is built with isShow false; the shown callers check it for null
     * before use.
     */
    public MyProgressDialog mProgressDialog;//加载框，可自定义
    /**
     * 对传入Context的弱引用
     */
    private WeakReference<Context> contextWeakReference;

    public ProgressSubscriber(Context context) {
        super(context);
        this.contextWeakReference = new WeakReference<Context>(context);
        this.mProgressDialog = new MyProgressDialog(contextWeakReference.get());
    }

    /**
     * With isShow false no dialog exists, so onStart, onError and onCompleted skip the dialog
     * steps.
     */
    public ProgressSubscriber(Context context,boolean isShow){
        super(context);
        this.contextWeakReference = new WeakReference<Context>(context);
        if (isShow) {
            this.mProgressDialog = new MyProgressDialog(contextWeakReference.get());
        }
    }

    public ProgressSubscriber(Context context, String message) {
        super(context);
        this.contextWeakReference = new WeakReference<Context>(context);
        mProgressDialog = new MyProgressDialog(contextWeakReference.get(),message);
    }

    @Override
    public void onStart() {
        super.onStart();
        //显示一个加载中的progressbar
        if(mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    /**
     * 失败的回调
     */
    @Override
    public void onError(Throwable e) {
        // super.onError shows the toast first, and the dialog is then dismissed on any error, not
        // only on the four kinds that get a toast.
        super.onError(e);
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 成功的回调。
     */
    @Override
    public void onCompleted() {
        super.onCompleted();
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
