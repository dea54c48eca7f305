// Stand-in for the Weibo SDK's users open API: answers the profile of the signed-in local Weibo
// account (see widget.LoginButton): a screen name made from its uid, no picture.
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(long uid, RequestListener listener) {
        if (accessToken == null || !accessToken.isSessionValid()
                || !String.valueOf(uid).equals(accessToken.getUid())) {
            listener.onError(new WeiboException("no valid token for user " + uid));
            return;
        }
        String id = String.valueOf(uid);
        try {
            listener.onComplete(new JSONObject().put("id", uid).put("idstr", id)
                    .put("screen_name", "微博用户" + id.substring(Math.max(0, id.length() - 6)))
                    .put("gender", "m").put("avatar_large", "").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
