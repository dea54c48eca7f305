/*
 * Describes one gift: a long id, a name, an int list price, a batch count and two separate image
 * URLs.
 */
package com.quaviro.yinyuestage.entity;

public class DownLoadGiftEntity {
    private long giftId;
    private String name;
    /**
     * listPrice and batchCnt are int, so values above Integer.MAX_VALUE cannot be held; unset
     * numbers read as 0.
     */
    private int listPrice;
    private int batchCnt;
    /**
     * giftImgUrl and imgUrl are set independently; nothing here falls back from one to the other.
     */
    private String giftImgUrl;
    private String imgUrl;

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getListPrice() {
        return listPrice;
    }

    public void setListPrice(int listPrice) {
        this.listPrice = listPrice;
    }

    public int getBatchCnt() {
        return batchCnt;
    }

    public void setBatchCnt(int batchCnt) {
        this.batchCnt = batchCnt;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
