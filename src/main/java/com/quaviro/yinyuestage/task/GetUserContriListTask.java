/*
 * Parses a user's contribution-list response into a ContriResult stored in mResult. processData
 * fails only on a null body, so any server error code surfaces through the parsed object instead.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.ContriResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetUserContriListTask extends BaseHttpTask {

    public GetUserContriListTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    ContriResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

}
