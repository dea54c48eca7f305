/*
 * Extends Result with a UserInfoEntity payload in data, null until setData is called.
 */
package com.quaviro.yinyuestage.entity;

public class UserInfoResult extends Result {
    private UserInfoEntity data;

    public UserInfoEntity getData() {
        return data;
    }

    public void setData(UserInfoEntity data) {
        this.data = data;
    }
}
