/*
 * Reads a time value from the response and exposes it as the string mResult.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetTimeTask extends BaseHttpTask {

    public GetTimeTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        // Success requires a "time" key; optString returns the value as text, so a numeric time of
        // 1500000000 becomes "1500000000".
        if (jsonObject.has("time")) {
            String timeStamp = jsonObject.optString("time");
            mResult = timeStamp;
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
