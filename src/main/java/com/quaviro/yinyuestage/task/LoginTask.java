/*
 * Logs a user in by parsing the response into a LoginInfoResult for mResult. On a successful
 * login, the access token is also persisted to file and set in memory.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.LoginInfoResult;
import com.quaviro.yinyuestage.entity.YytAuthInfo;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class LoginTask extends BaseHttpTask {

    public LoginTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            LoginInfoResult result = (LoginInfoResult)ResultParser
                    .parseCommonResult(jsonObject.toString(), LoginInfoResult.class);
            mResult = result;

            //保存token的信息
            if (result != null && result.getCode() == 200 &&
            result.getData() != null) {
                YytAuthInfo yytAuthInfo = new YytAuthInfo();
                yytAuthInfo.isLogin = true;
                yytAuthInfo.yytToken = result.getData().getAccessToken();
                // Both stores receive the same object, which keeps the file copy and the in-memory
                // copy of the token in step.
                FileController.getInstance().saveYytToken(yytAuthInfo);
                UserDataController.getInstance().setYytToken(yytAuthInfo);
            }
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
