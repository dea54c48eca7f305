// Stand-in for the Weibo SDK (see widget.LoginButton): the token a sign-in gives.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresTime;

    /** Reads uid, access_token and expires_in (seconds from now) of a sign-in answer. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = values.getString("uid");
        accessToken.token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /** When the token runs out, in milliseconds since the epoch. */
    public long getExpiresTime() {
        return expiresTime;
    }
}
