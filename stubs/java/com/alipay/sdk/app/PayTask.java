// Stand-in for the Alipay SDK's pay call: billing, so it answers unpaid. pay() reports the payment
// as not made (resultStatus 6001, left by the user) and no account is found on the device.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return "resultStatus={6001};memo={payment not made};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }
}
