/*
 * Describes one gift with its ids, prices, image data, animation string and counters as
 * independent fields that are only stored and returned. No accessor computes or checks anything,
 * so callers must keep related values such as price and listPrice consistent themselves; unset
 * ints read 0 and unset strings null.
 */
package com.selmero.yuan.entity;

public class GiftListDataGifts {
    private int maxId;
    /**
     * Image height and width are plain ints, 0 when not set, and are never checked against
     * giftImgUrl.
     */
    private int giftImgH;
    private int giftImgW;
    private int giftId;
    private String giftImgUrl;
    private String name;
    /**
     * listPrice and price are stored side by side with no rule tying one to the other.
     */
    private int listPrice;
    private int price;
    private int batchCnt;
    /**
     * imgUrl is a separate field from giftImgUrl; setting one leaves the other unchanged.
     */
    private String imgUrl;
    private int giftPlayTimes;
    private String animate;
    private int exp;
    /**
     * Declared long unlike the other counters, so values beyond the int range fit without
     * overflow.
     */
    private long freeTimes;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBatchCnt() {
        return batchCnt;
    }

    public void setBatchCnt(int batchCnt) {
        this.batchCnt = batchCnt;
    }

    public int getListPrice() {
        return listPrice;
    }

    public void setListPrice(int listPrice) {
        this.listPrice = listPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftImgW() {
        return giftImgW;
    }

    public void setGiftImgW(int giftImgW) {
        this.giftImgW = giftImgW;
    }

    public int getGiftImgH() {
        return giftImgH;
    }

    public void setGiftImgH(int giftImgH) {
        this.giftImgH = giftImgH;
    }

    public int getMaxId() {
        return maxId;
    }

    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }

    public int getGiftPlayTimes() {
        return giftPlayTimes;
    }

    public void setGiftPlayTimes(int giftPlayTimes) {
        this.giftPlayTimes = giftPlayTimes;
    }

    public String getAnimate() {
        return animate;
    }

    public void setAnimate(String animate) {
        this.animate = animate;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

	public long getFreeTimes() {
		return freeTimes;
	}

	public void setFreeTimes(long freeTimes) {
		this.freeTimes = freeTimes;
	}
}
