/*
 * Entity for one row of the findbanerinfo table. It holds a nullable Long uid, which
 * FindBannerModelDao uses as the primary key, and a banner info string. A null uid lets SQLite
 * assign the key when the row is inserted.
 */
package com.quaviro.yinyuestage.database;

/**
 * @Description：Banner 实体
 */
public class FindBannerModel {

    private Long uid;
    private String bannerInfo;

    public FindBannerModel() {
    }

    public FindBannerModel(Long uid) {
        this.uid = uid;
    }

    public FindBannerModel(Long uid, String bannerInfo) {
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
