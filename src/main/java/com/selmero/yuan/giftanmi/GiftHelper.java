/*
 * Holds process-wide static lookups shared with ContinueGiftHelper: gift definitions by id, and
 * pending combos keyed by string. It also maps a gift's animate setting to a display type.
 */
package com.selmero.yuan.giftanmi;

import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.entity.ShowGiftEntity;

import java.util.HashMap;

/**
 * 礼物展示帮助类
 */
public class GiftHelper {

    public static HashMap<Integer, GiftListDataGifts> giftsHashMap = new HashMap<Integer, GiftListDataGifts>();
    public static HashMap<String, GiftNumEntity> continueGiftHashMap = new HashMap<String, GiftNumEntity>();

    public static int getGiftType(ShowGiftEntity showGiftEntity){
        // Returns 0 for "flyin" and 1 for "fullscreen", ignoring case. It returns -1 for a null
        // entity, an id of 0 or less, an id missing from giftsHashMap, or any other animate value.
        int result = -1;
        if (showGiftEntity != null && showGiftEntity.getGiftId()>0){

            GiftListDataGifts giftListDataGifts = giftsHashMap.get(showGiftEntity.getGiftId());

            if (giftListDataGifts!=null){
                if (giftListDataGifts.getAnimate().equalsIgnoreCase("flyin")){
                    result = 0;
                }else if (giftListDataGifts.getAnimate().equalsIgnoreCase("fullscreen")){
                     result = 1;
                }
            }

        }
        return  result;
    }
}
