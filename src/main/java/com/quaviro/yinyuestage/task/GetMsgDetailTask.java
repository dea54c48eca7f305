/*
 * Parses a message-detail response into a MsgDetailResult kept in mResult. A null body is the only
 * failure case, so a parsed result with an error code still counts as success here.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.MsgDetailResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetMsgDetailTask extends BaseHttpTask {

    public GetMsgDetailTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    MsgDetailResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
