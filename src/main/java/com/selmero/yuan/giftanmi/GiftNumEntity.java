/*
 * Pairs a gift with how many times it was sent; this is the value type of
 * GiftHelper.continueGiftHashMap. queueToShow calls showContinuityGift giftNum times, so a count
 * of 0 or less binds the banner without showing it.
 */
package com.selmero.yuan.giftanmi;

import com.selmero.yuan.entity.ShowGiftEntity;

public class GiftNumEntity {
    private int giftNum;
    private ShowGiftEntity showGiftEntity;

    public GiftNumEntity(int _giftNum,ShowGiftEntity _showGiftEntity){
        this.giftNum = _giftNum;
        this.showGiftEntity = _showGiftEntity;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public ShowGiftEntity getShowGiftEntity() {
        return showGiftEntity;
    }

    public void setShowGiftEntity(ShowGiftEntity showGiftEntity) {
        this.showGiftEntity = showGiftEntity;
    }
}
