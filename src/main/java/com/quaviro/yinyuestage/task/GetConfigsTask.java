/*
 * Parses a configs response into a ConfigsResult stored in the inherited mResult. processData
 * reports success whenever a JSON body is present, so callers must check the parsed result's own
 * content.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.ConfigsResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetConfigsTask extends BaseHttpTask {

    public GetConfigsTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(), ConfigsResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
