/*
 * Holds a banner's image link, target link and title as private fields, each with a getter and
 * setter, null until set.
 */
package com.selmero.yuan.entity;

public class ADBannerDataBanner {
    private String imgUrl;
    private String hrefUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
