package com.selmero.yuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selmero.yuan.live.activity.PurchaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat hands its pay answer to this class, by this name. The answer goes on as the broadcast
 * PurchaseActivity waits for, which then asks the server how the order stands.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        sendBroadcast(new Intent(PurchaseActivity.BROADCAST_ACTION));
        finish();
    }
}
