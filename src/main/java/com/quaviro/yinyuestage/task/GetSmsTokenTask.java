/*
 * Requests an SMS token and stores the response, parsed as an SmsTokenResult, in mResult.
 * processData returns false only for a null body, which leaves code checks to whoever reads the
 * result.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.SmsTokenResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetSmsTokenTask extends BaseHttpTask {

    public GetSmsTokenTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    SmsTokenResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
