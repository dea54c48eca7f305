/*
 * Submits notification settings and parses the reply into a generic Result held in mResult.
 * processData returns false only for a null body, so a rejected update must be detected through
 * the parsed code.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class SetUserNoticeTask extends BaseHttpTask {

    public SetUserNoticeTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    Result.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

}
