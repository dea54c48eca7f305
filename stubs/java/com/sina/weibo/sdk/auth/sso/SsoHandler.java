// Stand-in for the Weibo SDK's single sign-on handler: the app only declares a field of this type;
// sign-in itself goes through widget.LoginButton.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
