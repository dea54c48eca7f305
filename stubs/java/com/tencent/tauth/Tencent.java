// Stand-in for the QQ open SDK (sign-in and share). Sign-in is plain: login completes at once for
// the device's local QQ account (an openid fixed for the app, a fresh access token), so the app's
// own code goes on to its server's platform login. Shares to QQ and Qzone succeed at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && System.currentTimeMillis() < token.getExpireTimeMillis();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String openId = UUID.nameUUIDFromBytes(("qq:" + activity.getPackageName()).getBytes())
                .toString().replace("-", "").toUpperCase();
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
                    .put("access_token", accessToken).put("expires_in", String.valueOf(EXPIRES_IN_SECONDS)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    /** Shares answer at once, so no activity result of QQ ever carries one; false: nothing handled. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void shared(IUiListener listener) {
        if (listener != null) {
            try {
                listener.onComplete(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
