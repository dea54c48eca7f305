/*
 * Handles callbacks that the WeChat SDK delivers to this activity. onCreate builds the API with
 * the app id and passes it the launching intent. That call invokes onReq or onResp, and the
 * activity then closes. An auth response is forwarded as a login broadcast carrying the code. Any
 * other response gets a toast for its error code and a share-result broadcast.
 */
package com.selmero.yuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.Base.BaseFragmentActivity;
import com.quaviro.yinyuestage.utils.UtilsHelper;
import com.selmero.yuan.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only request types 3 and 4 are logged; nothing else is done with requests, and this path
        // does not call finish.
        switch (req.getType()) {
            case 3:
                Log.e("test", "COMMAND_GETMESSAGE_FROM_WX");
                break;
            case 4:
                Log.e("test", "COMMAND_SHOWMESSAGE_FROM_WX");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // A login response carries the auth code, which is sent on the "activity.weixin.login"
        // action instead of showing a toast.
        if (resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            UtilsHelper.sendStringBroadCast(WXEntryActivity.this, "activity.weixin.login", code);
        } else {
            //提示文字的资源id
            int result = 0;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // With a null transaction, result stays 0, so a successful response shows no
                    // toast.
                    if (resp.transaction != null) {
                        result = R.string.weixin_errcode_success;
                        // The transaction is split on underscores, and the second piece is taken
                        // as the message id. For example, "share_42" gives ["share","42"] and logs
                        // "42", then the share broadcast fires. A transaction without an
                        // underscore gets the success toast but no share broadcast.
                        String[] dataArray = resp.transaction.split("_");
                        if (dataArray.length > 1) {
                            try {
                                String msgid = dataArray[1];
                                LogUtil.i("weixin msgId:" + msgid);
                                UtilsHelper.sendBroadCast(WXEntryActivity.this, BaseFragmentActivity.WEIXIN_SHARE_ACTION);
                            } catch (Exception e) {
                                LogUtil.e("Exception:" + e.getMessage());
                            }
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.weixin_errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.weixin_errcode_deny;
                    break;
                // Any error code not listed, such as a send failure, maps to the unknown-error
                // text.
                default:
                    result = R.string.weixin_errcode_unknown;
                    break;
            }
            if (result != 0) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
            //发送分享结果广播
            Intent intent = new Intent();
            // This result broadcast is sent for every non-auth response, successful or not, and
            // carries no extras.
            intent.setAction("LiveShareResult");
            sendBroadcast(intent);
        }
        // finish runs after both branches, so the activity never stays on screen after it handles
        // a response.
        finish();
    }
}
