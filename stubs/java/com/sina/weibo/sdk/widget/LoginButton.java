// Stand-in for the Weibo SDK's sign-in button, a real Button for the layouts. Sign-in is plain: a
// click tells the external click listener, then completes at once for the device's local Weibo
// account (a numeric uid fixed for the app, a fresh access token), so the app's own code goes on
// to its server's platform login.
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class LoginButton extends Button {
    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    private WeiboAuthListener authListener;
    private View.OnClickListener externalOnClickListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalOnClickListener != null) {
                    externalOnClickListener.onClick(v);
                }
                if (authListener != null) {
                    authListener.onComplete(signIn());
                }
            }
        });
    }

    public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener listener) {
        authListener = listener;
    }

    public void setExternalOnClickListener(View.OnClickListener listener) {
        externalOnClickListener = listener;
    }

    /** Sign-in answers at once, so no Weibo activity result ever comes back to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Bundle signIn() {
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(getContext().getPackageName().hashCode() & 0x7fffffffL));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        return values;
    }
}
