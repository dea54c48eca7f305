// Stand-in for the QQ open SDK (see com.tencent.tauth.Tencent): the profile of the signed-in local
// QQ account, a nickname made from its openid, and no picture.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId() == null ? "" : token.getOpenId();
        try {
            listener.onComplete(new JSONObject().put("ret", 0)
                    .put("nickname", "QQ用户" + openId.substring(0, Math.min(6, openId.length())))
                    .put("gender", "男").put("figureurl_2", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
