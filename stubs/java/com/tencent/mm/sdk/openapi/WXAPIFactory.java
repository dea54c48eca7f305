// Stand-in for the WeChat open SDK (sign-in, share, pay). WeChat counts as installed. Sign-in is
// plain: a SendAuth request is answered at once for the device's local WeChat account, and a share
// succeeds; the answer reaches the app as WeChat's does, by starting <package>.wxapi.WXEntryActivity,
// whose IWXAPI.handleIntent turns it into onResp. Billing: a PayReq is answered not paid (the user
// cancelled), through <package>.wxapi.WXPayEntryActivity; it is never paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(context);
    }
}
