/*
 * Parses a recommended-follow response into a RecommandFollowResult stored in mResult, failing
 * only on a null body.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.RecommandFollowResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class RecommandAttentionTask extends BaseHttpTask {

    public RecommandAttentionTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    RecommandFollowResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * The string overload is overridden with an empty body, so any base-class handling of string
     * results is skipped for this task.
     */
    @Override
    protected void processData(String result) {

    }

}
