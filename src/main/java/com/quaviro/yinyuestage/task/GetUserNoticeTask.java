/*
 * Reads notification settings: a present body is parsed into a MsgSetResult and stored in mResult.
 * processData reports false only for a null body, leaving callers to check the parsed code.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.MsgSetResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetUserNoticeTask extends BaseHttpTask {

    public GetUserNoticeTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = (MsgSetResult)ResultParser.parseCommonResult(jsonObject.toString(),
                    MsgSetResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
