/*
 * Holds the GiftListDataGifts array by reference; getGifts returns null until setGifts runs.
 */
package com.selmero.yuan.entity;

public class GiftListData {
    private GiftListDataGifts[] gifts;

    public GiftListDataGifts[] getGifts() {
        return gifts;
    }

    public void setGifts(GiftListDataGifts[] gifts) {
        this.gifts = gifts;
    }
}
