// Stand-in for the Weibo SDK (see WeiboShareSDK): the app's handle on the Weibo app for sharing.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();

    int getWeiboAppSupportAPI();

    boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
