package com.selmero.yuan.imp;

import com.selmero.yuan.entity.GiftListDataGifts;

/**
 * 礼物ViewPager事件接口
 */
public interface GiftViewPagerSelectedInterFace {

	/**礼物选择
	 * 
	 * @param index 礼物所属位置
	 * @param event 点击事件
	 * @param gift 礼物
	 */
    public void selected(int index ,int event, GiftListDataGifts gift);
}
