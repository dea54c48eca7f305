// Stand-in for the WeChat open SDK's pay request: billing, so sending it never leads to a payment:
// the answer is always not paid (see openapi.WXAPIFactory).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
