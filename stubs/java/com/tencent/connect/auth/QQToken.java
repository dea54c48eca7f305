// Stand-in for the QQ open SDK (see com.tencent.tauth.Tencent): the signed-in QQ account's token.
package com.tencent.connect.auth;

public class QQToken {
    private String openId;
    private String accessToken;
    private long expireTimeMillis;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTimeMillis() {
        return expireTimeMillis;
    }

    /** expiresIn is in seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }
}
