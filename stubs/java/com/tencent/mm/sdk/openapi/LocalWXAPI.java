// Stand-in for the WeChat open SDK: the IWXAPI that WXAPIFactory hands out (behaviour described there).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * sendReq starts the app's own wxapi entry activity with error code, transaction and, for sign-in,
 * auth code as extras; handleIntent rebuilds a response from them for the handler.
 */
class LocalWXAPI implements IWXAPI {
    private static final String EXTRA_ERR_CODE = "wxapi.errCode";
    private static final String EXTRA_TRANSACTION = "wxapi.transaction";
    private static final String EXTRA_AUTH_CODE = "wxapi.authCode";

    private final Context context;

    LocalWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // True even without WeChat on the device, unlike the real SDK, which checks whether it is
        // installed.
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        boolean pay = req instanceof PayReq;
        String pkg = context.getPackageName();
        final Intent answer = new Intent().setClassName(pkg, pkg + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                .putExtra(EXTRA_ERR_CODE, pay ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK)
                .putExtra(EXTRA_TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req) {
            // The local account's code: the OAuth side turns it into the same openid every time.
            answer.putExtra(EXTRA_AUTH_CODE, "local:" + pkg);
        }
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            context.startActivity(answer);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(answer);
                }
            });
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        if (intent.hasExtra(EXTRA_AUTH_CODE)) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            resp = auth;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
