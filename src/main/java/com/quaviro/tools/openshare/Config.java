/*
 * Holds the share keys in static fields and offers two helpers: the device's first non-loopback IP
 * address and a weighted text length used against the Weibo character limit. initShareKey must run
 * before OpenShareHelper.initShareAPI, because that method reads WEIXIN_APP_ID and TECENT_APP_ID
 * when it creates the WeChat and Tencent clients. The Sina share path later reads mWeiboParam.
 */
package com.quaviro.tools.openshare;

import com.quaviro.yinyuestage.entity.WeiboParam;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Config
{
    /**
     * 微信是否支持。
     */
    public static final int WEIXIN_INSTALL_APP = 1;

    /**
     * 微信支持
     */
    public static final int WEIXIN_SUPPORT_API = 2;

    /**
     * Null until initShareKey is called; the Sina share path reads its app key from here.
     */
    public static WeiboParam mWeiboParam;

    /** 腾讯 */
    public static String TECENT_APP_ID = "YOUR_TENCENT_APP_ID";

    /**
     * 微信
     */
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * initShareKey does not change this value.
     */
    public static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    /**
     * 初始化分享key
     */
    public static void initShareKey(WeiboParam weiboParam, String tecent_app_id, String weixin_app_id)
    {

        mWeiboParam = weiboParam;
        WEIXIN_APP_ID = weixin_app_id;
        TECENT_APP_ID = tecent_app_id;
    }

    /**
     * 获取主机地址
     */
    public static String getHostIp()
    {
        try
        {
            // Returns the first non-loopback address in whatever order the interfaces and their
            // addresses are listed, so it may be IPv4 or IPv6; returns null when there is none or
            // when listing throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = ipAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Counts each character above 127 as 1 and each other character as 0.5, so "ab中" gives 0.5 +
     * 0.5 + 1 = 2.0; value must not be null.
     */
    public static float getStringLength(String value)
    {
        float valueLength = 0;
        int charNum = value.length();
        char[] chars = new char[charNum];
        value.getChars(0, charNum, chars, 0);
        for (char c : chars)
        {
            if (c > 127)
            {
                valueLength += 1;
            }
            else
            {
                valueLength += 0.5;
            }
        }
        return valueLength;
    }
}
