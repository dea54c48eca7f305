/*
 * Entity for one row of the popularinfo table. It holds a nullable Long uid used as the primary
 * key and the popular-user info string. A null uid lets SQLite assign the key when the row is
 * inserted.
 */
package com.quaviro.yinyuestage.database;

/**
 * @Description：热门用户实体
 */
public class PopularModel {

    private Long uid;
    private String popularInfo;

    public PopularModel() {
    }

    public PopularModel(Long uid) {
        this.uid = uid;
    }

    public PopularModel(Long uid, String popularInfo) {
        this.uid = uid;
        this.popularInfo = popularInfo;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getPopularInfo() {
        return this.popularInfo;
    }

    public void setPopularInfo(String popularInfo) {
        this.popularInfo = popularInfo;
    }
}
