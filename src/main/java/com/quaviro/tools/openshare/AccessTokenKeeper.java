/*
 * Saves a Weibo OAuth token's token string, expiry time and uid as three string entries in the
 * private share preferences file, under the ShareConfig key names, and does nothing when the
 * context or the token is null.
 */
package com.quaviro.tools.openshare;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in the share preferences that ShareConfig.initSharedSp reads back.
 */
public class AccessTokenKeeper {

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        // apply() writes to disk in the background; the long expiry time is stored as its decimal
        // text, made by concatenating it with an empty string.
        context.getSharedPreferences(ShareConfig.CONFIG_SHARE_SP, Context.MODE_PRIVATE).edit()
                .putString(ShareConfig.CONFIG_SINA_ACCESS_TOKEN, token.getToken())
                .putString(ShareConfig.CONFIG_SINA_EXPIRES_IN, token.getExpiresTime() + "")
                .putString(ShareConfig.CONFIG_SINA_UID, token.getUid())
                .apply();
    }
}
