/*
 * Serves two kinds of start with one activity. onCreate first lets the WeChat API claim the
 * intent; if it does, WeChat's answer goes to onReq or onResp, and each of them closes the screen.
 * Otherwise onCreate reads the share extras and shows the share sheet. Its buttons send a webpage
 * to a WeChat chat, to WeChat moments or to QQ, and any other button closes it. mTitle, mContent
 * and mUrl are the state the share methods share, and they are set only on the share path.
 */
package com.hnbyshop.and.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import appcore.model.AppDataCenter;

import com.hnbyshop.and.R;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import foundation.eventbus.EventBus;

import module.brarilia.CustomMessageConstant;

import uikit.component.ToastUtil;

/**
 * The WeChat entry of the app. Started by the app's screens it is the share sheet: the link
 * "SHARE_IMG" (every caller puts the page to share there) with "SHARE_TITLE" and, if given,
 * "SHARE_CONTENT", to WeChat friends, WeChat moments or QQ, each shown when the config enables
 * that channel. Started by WeChat it carries WeChat's answer (handled in onResp) and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

    /**
     * Extra keys read in onCreate; a missing extra leaves its field null.
     */
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_CONTENT = "SHARE_CONTENT";
    public static final String SHARE_IMG = "SHARE_IMG";

    private IWXAPI mWeixinAPI;
    /**
     * Created on the first QQ tap and kept for later taps.
     */
    private Tencent mTencent;
    private String mTitle;
    private String mContent;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same API instance handles WeChat's intents here and in onNewIntent and later sends
        // the share requests, so it is created before either path runs.
        String appId = AppDataCenter.getInstance().getWeChatAppId();
        mWeixinAPI = WXAPIFactory.createWXAPI(this, appId, false);
        mWeixinAPI.registerApp(appId);
        // WeChat's answer to a request of this app
        if (mWeixinAPI.handleIntent(getIntent(), this)) {
            // A WeChat callback never gets the share layout, because the handler methods close the
            // activity.
            return;
        }

        mTitle = getIntent().getStringExtra(SHARE_TITLE);
        mContent = getIntent().getStringExtra(SHARE_CONTENT);
        mUrl = getIntent().getStringExtra(SHARE_IMG);
        // Empty or missing content falls back to the title, so WeChat and QQ both get a
        // description. For example, title "Shoes" with no content shares "Shoes" as both title and
        // description.
        if (TextUtils.isEmpty(mContent)) {
            mContent = mTitle;
        }

        setContentView(R.layout.share_sheet_view);
        View wechat = findViewById(R.id.share_wechat);
        View timeline = findViewById(R.id.share_timeline);
        View qq = findViewById(R.id.share_qq);
        // Both WeChat buttons follow the single WeChat switch, while QQ has its own. A GONE button
        // keeps its listener but cannot be tapped.
        wechat.setVisibility(AppDataCenter.getInstance().isWeChatShareEnable() ? View.VISIBLE : View.GONE);
        timeline.setVisibility(AppDataCenter.getInstance().isWeChatShareEnable() ? View.VISIBLE : View.GONE);
        qq.setVisibility(AppDataCenter.getInstance().isQQShareEnable() ? View.VISIBLE : View.GONE);
        wechat.setOnClickListener(this);
        timeline.setOnClickListener(this);
        qq.setOnClickListener(this);
        // Cancel and the area outside the sheet both reach onClick's else branch, which closes the
        // activity without sharing.
        findViewById(R.id.share_cancel).setOnClickListener(this);
        findViewById(R.id.share_outside).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest start before the WeChat API reads the
        // intent.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_wechat) {
            shareToWeChat(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.share_timeline) {
            shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.share_qq) {
            shareToQQ();
        } else {
            finish();
        }
    }

    private void shareToWeChat(int scene) {
        // The share is a webpage card: mUrl is the link, and the title and description come from
        // the extras.
        WXWebpageObject webpage = new WXWebpageObject(mUrl);
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = mTitle;
        message.description = mContent;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time is appended so that each request gets its own transaction tag, which
        // WeChat returns in its answer.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // sendReq returning false means WeChat did not take the request, so the failure toast
        // shows here. On true, the result arrives later through onResp.
        if (!mWeixinAPI.sendReq(req)) {
            ToastUtil.toastShow(this, getString(R.string.share_failed));
        }
        // WeChat answers through a new start of this activity
        finish();
    }

    private void shareToQQ() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(AppDataCenter.getInstance().getQQAppId(), getApplicationContext());
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, mTitle);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mContent);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        // Each QQ outcome shows its toast and closes the sheet, so the activity stays open until
        // one of these callbacks fires.
        mTencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtil.toastShow(WXEntryActivity.this, getString(R.string.share_succeed));
                finish();
            }

            @Override
            public void onError(UiError e) {
                ToastUtil.toastShow(WXEntryActivity.this, getString(R.string.share_failed));
                finish();
            }

            @Override
            public void onCancel() {
                ToastUtil.toastShow(WXEntryActivity.this, getString(R.string.share_canceled));
                finish();
            }
        });
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A share answer's errCode maps to one of three toasts: OK shows success, user cancel
        // shows cancelled, and every other code shows failure.
        if (resp instanceof SendMessageToWX.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.toastShow(this, getString(R.string.share_succeed));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.toastShow(this, getString(R.string.share_canceled));
            } else {
                ToastUtil.toastShow(this, getString(R.string.share_failed));
            }
        } else if (resp instanceof SendAuth.Resp) {
            // Sign-in: the login screen exchanges the code for a token (OtherLoginView.event).
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The authorisation code travels as message.obj. A failed or cancelled sign-in
                // posts nothing and only shows the not-signed-in toast.
                Message message = new Message();
                message.what = CustomMessageConstant.WEIXIN_LOGIN;
                message.obj = ((SendAuth.Resp) resp).code;
                EventBus.getDefault().post(message);
            } else {
                ToastUtil.toastShow(this, getString(R.string.not_signin));
            }
        }
        // Any other answer type is ignored, and every path through this method closes the
        // activity.
        finish();
    }
}
