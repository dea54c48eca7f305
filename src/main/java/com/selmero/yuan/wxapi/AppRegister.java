/*
 * Registers the app with the WeChat SDK whenever this receiver gets a broadcast, whatever the
 * intent holds. The API is created without an app id, and the id is passed to registerApp instead.
 */
package com.selmero.yuan.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 收到广播时将应用注册到微信
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }
}
