// Stand-in for the Weibo SDK: holds the app's Weibo settings that LoginButton is given. Sign-in is
// plain (see widget.LoginButton).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public static class AuthInfo {
        public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        }
    }
}
