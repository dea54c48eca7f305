/*
 * Parses a message-group response into a MsgGroupResult stored in mResult. processData returns
 * false only when the body is null and does not check the parsed code.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.MsgGroupResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetMsgGroupTask extends BaseHttpTask {

    public GetMsgGroupTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    MsgGroupResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
