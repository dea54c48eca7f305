/*
 * Maps a WeChat user-info response onto a WeixinUserEntity holding the nickname, sex and head
 * image URL, which becomes mResult.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.WeixinUserEntity;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetWeixinUserInfoTask extends BaseHttpTask {

    public GetWeixinUserInfoTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        // A present body always succeeds, even when none of the expected keys exist.
        if (jsonObject != null) {
            WeixinUserEntity userInfo = new WeixinUserEntity();
            if (jsonObject.has("nickname")) {
                userInfo.setNickname(jsonObject.optString("nickname"));
            }
            // Sex is mapped to a word: only 1 gives "male", any other value such as 2 or 0 gives
            // "female", and a missing key leaves sex unset.
            if (jsonObject.has("sex")) {
                if (jsonObject.optInt("sex") == 1) {
                    userInfo.setSex("male");
                } else {
                    userInfo.setSex("female");
                }
            }
            if (jsonObject.has("headimgurl")) {
                userInfo.setHeadimgurl(jsonObject.optString("headimgurl"));
            }
            mResult = userInfo;
            isSuccess = true;
        } else {
            isSuccess = false;

        }

        return isSuccess;
    }

}
