/*
 * Hands the raw response JSONObject to callers as mResult without parsing, leaving interpretation
 * to the receiver. The string overload of processData is overridden with an empty body and does
 * nothing.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class LastestTask extends BaseHttpTask {

    public LastestTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = jsonObject;
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess; 
    }
    
    @Override
    protected void processData(String result) {

    }
}
