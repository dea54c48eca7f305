// Stand-in for the Weibo SDK's share entry: sharing to another app is plain here. The Weibo app
// counts as installed and new enough for multi-part messages, and every share request is sent.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    /** The Weibo app level that takes messages with text, picture and web page together. */
    private static final int MULTI_MESSAGE_API = 10351;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return MULTI_MESSAGE_API;
            }

            @Override
            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                return request != null && request.multiMessage != null;
            }
        };
    }
}
