// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (old WeChat SDK), written from OtherLoginView
// and PayListActivity. The IWXAPI it makes plays the WeChat app on this host:
// - isWXAppInstalled() is true.
// - sendReq answers the way WeChat does, by starting the app's own entry activity with the answer
//   in the intent's extras: SendAuth.Req and SendMessageToWX.Req go to
//   <package>.wxapi.WXEntryActivity, PayReq to <package>.wxapi.WXPayEntryActivity. sendReq returns
//   false (and nothing is started) when the app does not declare that activity.
// - Answers: sign-in gives ERR_OK with a freshly generated authorisation code and the request's
//   state; a share gives ERR_OK; pay gives ERR_USER_CANCEL (unpaid) unless test code set
//   PayReq.sTestPaid.
// - handleIntent(intent, handler) reads such an intent back and calls handler.onResp with a
//   SendAuth.Resp / SendMessageToWX.Resp / PayResp; for any other intent it returns false.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context, appId);
    }

    private static final class StandInApi implements IWXAPI {
        private static final String EXTRA_COMMAND = "wx_standin_command";
        private static final String EXTRA_ERR_CODE = "wx_standin_err_code";
        private static final String EXTRA_TRANSACTION = "wx_standin_transaction";
        private static final String EXTRA_CODE = "wx_standin_code";
        private static final String EXTRA_STATE = "wx_standin_state";
        private static final String EXTRA_PREPAY_ID = "wx_standin_prepay_id";
        private static final String EXTRA_EXT_DATA = "wx_standin_ext_data";

        private final Context mContext;
        private String mAppId;

        StandInApi(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || mContext == null) {
                return false;
            }
            Bundle answer = new Bundle();
            answer.putInt(EXTRA_COMMAND, req.getType());
            answer.putString(EXTRA_TRANSACTION, req.transaction);
            String entry;
            if (req instanceof SendAuth.Req) {
                answer.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                answer.putString(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                answer.putString(EXTRA_STATE, ((SendAuth.Req) req).state);
                entry = "WXEntryActivity";
            } else if (req instanceof SendMessageToWX.Req) {
                answer.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                entry = "WXEntryActivity";
            } else if (req instanceof PayReq) {
                answer.putInt(EXTRA_ERR_CODE, PayReq.sTestPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                answer.putString(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                answer.putString(EXTRA_EXT_DATA, ((PayReq) req).extData);
                entry = "WXPayEntryActivity";
            } else {
                return false;
            }
            String packageName = mContext.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(packageName, packageName + ".wxapi." + entry);
            if (mContext.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            intent.putExtras(answer);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    auth.state = intent.getStringExtra(EXTRA_STATE);
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    PayResp pay = new PayResp();
                    pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                    pay.extData = intent.getStringExtra(EXTRA_EXT_DATA);
                    resp = pay;
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
