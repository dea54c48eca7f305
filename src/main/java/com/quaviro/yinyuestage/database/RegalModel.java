/*
 * Entity for one row of the regal table. It holds a nullable Long uid used as the key and a
 * regalInfo string. DatabaseManager stores and loads it through regalModelDao.
 */
package com.quaviro.yinyuestage.database;

/**
 * @Description：皇帝榜
 */
public class RegalModel {

    private Long uid;
    private String regalInfo;

    public RegalModel() {
    }

    public RegalModel(Long uid) {
        this.uid = uid;
    }

    public RegalModel(Long uid, String regalInfo) {
        this.uid = uid;
        this.regalInfo = regalInfo;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getRegalInfo() {
        return this.regalInfo;
    }

    public void setRegalInfo(String regalInfo) {
        this.regalInfo = regalInfo;
    }
}
