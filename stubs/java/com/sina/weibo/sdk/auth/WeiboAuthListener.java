// Stand-in for the Weibo SDK (see widget.LoginButton): the answer of a sign-in, a Bundle with
// uid, access_token and expires_in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
