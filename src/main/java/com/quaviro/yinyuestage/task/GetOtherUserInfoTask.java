/*
 * Fetches another user's profile and parses it into a UserInfoResult in mResult. Unlike
 * GetUserInfoTask, it stores nothing in the shared user data, and it fails only on a null body.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 获取用户资料
 */
public class GetOtherUserInfoTask extends BaseHttpTask {

    public GetOtherUserInfoTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    UserInfoResult.class);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
