package com.selmero.yuan.giftanmi;

import com.selmero.yuan.entity.ShowGiftEntity;

/**
 * One display slot for a gift combo.
 */
public  interface ContinuityGiftInterface {

    /**
     * 初始化连击
     * @param url1      头像地址
     * @param url2      礼物图片地址
     * @param userName  用户名
     * @param giftName  礼物名字
     */
   void intContinuityGift(String url1, String url2, String userName, String giftName);

   /**
    * Also records the entity's batch id, so later gifts can be matched to this slot.
    */
   void intContinuityGift(ShowGiftEntity showGiftEntity);
    /**
     * 显示连击
     */
    void showContinuityGift(int times);

    /**
     * 隐藏连击
     */
    void hideGiftView();

    /**
     * 获取连击view显示状态
     * @return  true 显示  false 隐藏
     */
    boolean getGiftViewShow();

    /**
     * 获取 送礼物的批次号
     * @return Msg
     */
    String getGiftBatchMsg();

}
