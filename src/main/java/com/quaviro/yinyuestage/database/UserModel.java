/*
 * Holds one userinfo row: uid is the key, null until stored and then filled in by UserModelDao
 * after insert; userInfo is text kept as given.
 */
package com.quaviro.yinyuestage.database;

/**
 * @Description：用户信息实体
 */
public class UserModel {

    private Long uid;
    private String userInfo;

    public UserModel() {
    }

    public UserModel(Long uid) {
        this.uid = uid;
    }

    public UserModel(Long uid, String userInfo) {
        this.uid = uid;
        this.userInfo = userInfo;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
