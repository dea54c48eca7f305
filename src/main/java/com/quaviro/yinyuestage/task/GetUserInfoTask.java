/*
 * Fetches the current user's profile and parses it into a UserInfoResult for mResult. It also
 * copies the profile data into the UserDataController singleton, so other code reads the same
 * profile after this task runs.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 获取用户资料
 */
public class GetUserInfoTask extends BaseHttpTask {

    public GetUserInfoTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            mResult = ResultParser.parseCommonResult(jsonObject.toString(),
                    UserInfoResult.class);
            // This runs whenever a body parses, whatever its code, so the stored user data
            // follows the latest response.
            if (mResult != null) {
                // The cast relies on the parser having been asked for UserInfoResult.class;
                // whatever getData returns replaces the stored user entity.
                UserDataController.getInstance().setUserInfoEntity(
                        ((UserInfoResult)mResult).getData());
            }
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
