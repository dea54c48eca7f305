/*
 * Entity for one row of the recommendbanerinfo table. It holds a nullable Long uid used as the
 * primary key and a banner info string. A null uid lets SQLite assign the key when the row is
 * inserted.
 */
package com.quaviro.yinyuestage.database;

public class RecommendBannerModel {

    private Long uid;
    private String bannerInfo;

    public RecommendBannerModel() {
    }

    public RecommendBannerModel(Long uid) {
        this.uid = uid;
    }

    public RecommendBannerModel(Long uid, String bannerInfo) {
        this.uid = uid;
        this.bannerInfo = bannerInfo;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getBannerInfo() {
        return this.bannerInfo;
    }

    public void setBannerInfo(String bannerInfo) {
        this.bannerInfo = bannerInfo;
    }
}
