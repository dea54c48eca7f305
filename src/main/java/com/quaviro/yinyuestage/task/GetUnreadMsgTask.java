/*
 * Fetches the unread message count: ResultParser.parseGetUnreadMsg extracts an Integer from the
 * body, and that Integer becomes mResult.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetUnreadMsgTask extends BaseHttpTask {

    public GetUnreadMsgTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        Integer unreadNum = ResultParser.parseGetUnreadMsg(jsonObject);
        // A null count from the parser is the failure signal; zero unread is a valid success.
        if (unreadNum != null) {
            mResult = unreadNum;
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
