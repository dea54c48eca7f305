/*
 * Defines the platform flags that OpenShareHelper.share switches on, the message codes for handler
 * traffic, and the preference file and keys for a saved Sina login. initSharedSp must run before
 * mSharedSp is used; OpenShareHelper.initShareAPI calls it when it sets up the share clients.
 */
package com.quaviro.tools.openshare;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaviro.utils.Utils;

public class ShareConfig
{
    /** 无。 */
    public static final int NULL = 0;

    /** 新浪。 */
    public static final int SINA = 1;

    /** QQ好友。 */
    public static final int QQ_FRIDEND = 2;

    /** QQ空间。 */
    public static final int QQ_ZONE = 3;

    /** 微信好友。 */
    public static final int WX_FRIEND = 4;

    /** 微信朋友圈。 */
    public static final int WX_GROUP = 5;

    /**
     * 分享第三方后UI线程交互
     */
    public static final int HANDLER_OAUTH_SUCCESS = 1101;

    public static final int HANDLER_OAUTH_FAILED = 1102;

    /**
     * 分享成功后回调
     */
    public static final int HANDLER_SHARE_SUCCESS = 1103;

    public static final int HANDLER_SHARE_FAILED = 1104;

    public static final int HANDLER_SHARE_TOKEN_ERROR = 1105;

    public static final int HANDLER_SHARE_WX_GROUP_DISDIALOG = 1106;

    /** 分享保存。 */
    public static final String CONFIG_SHARE_SP = "SHARE_SP";

    public static final String CONFIG_SINA_ACCESS_TOKEN = "SINA_ACCESS_TOKEN";

    public static final String CONFIG_SINA_EXPIRES_IN = "SINA_EXPIRES_IN";

    public static final String CONFIG_SINA_UID = "SINA_UID";

    /**
     * Static, so every caller shares one preferences handle, and each call to initSharedSp
     * replaces it.
     */
    private static SharedPreferences mSharedSp = null;

    public static void initSharedSp(Context pContext)
    {
        // MODE_PRIVATE keeps the file readable only by this app.
        mSharedSp = pContext.getSharedPreferences(CONFIG_SHARE_SP, Context.MODE_PRIVATE);
        // 获取上次保存的access_token信息、超时时间、以及用户ID
        String sina_token = mSharedSp.getString(CONFIG_SINA_ACCESS_TOKEN, "");
        // The expiry and uid are read only when a non-empty token is stored.
        if (!Utils.isEmpty(sina_token))
        {
            String sina_expires_in = mSharedSp.getString(CONFIG_SINA_EXPIRES_IN, "");
            String sina_uid = mSharedSp.getString(CONFIG_SINA_UID, "");
        }
    }
}
