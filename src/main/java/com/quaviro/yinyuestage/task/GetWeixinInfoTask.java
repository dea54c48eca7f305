/*
 * Builds a WeiXinEntity from a WeChat token response by copying access_token, expires_in,
 * refresh_token, openid and scope, each only when its key is present. The filled entity becomes
 * mResult.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.WeiXinEntity;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetWeixinInfoTask extends BaseHttpTask {

    public GetWeixinInfoTask(Context context, HttpUtils_2 utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(JSONObject jsonObject) {
        boolean isSuccess;
        if (jsonObject != null) {
            WeiXinEntity weixinInfo = new WeiXinEntity();
            // Because each field is copied only if its key exists, an error body without these
            // keys still yields an empty entity and success.
            if (jsonObject.has("access_token")) {
                weixinInfo
                        .setAccess_token(jsonObject.optString("access_token"));
            }
            if (jsonObject.has("expires_in")) {
                // expires_in is kept as text, so a numeric 7200 is stored as "7200".
                weixinInfo.setExpires_in(jsonObject.optString("expires_in"));
            }
            if (jsonObject.has("refresh_token")) {
                weixinInfo
                        .setRefresh_token(jsonObject.optString("refresh_token"));
            }
            if (jsonObject.has("openid")) {
                weixinInfo.setOpenid(jsonObject.optString("openid"));
            }
            if (jsonObject.has("scope")) {
                weixinInfo.setScope(jsonObject.optString("scope"));
            }
            mResult = weixinInfo;
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }
}
