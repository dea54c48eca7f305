/*
 * Routes gifts into two on-screen combo slots, each a ContinuityGiftImpl inflated into its own
 * layout. showGift first extends a visible slot whose batch matches the gift, then fills a hidden
 * slot, and returns false when both slots show other batches. loopGiftQueue drains the static
 * continueGiftHashMap inherited from GiftHelper, giving each hidden slot at most one queued entry
 * per call.
 */
package com.selmero.yuan.giftanmi;

import android.content.Context;
import android.widget.LinearLayout;

import com.quaviro.utils.LogUtil;
import com.selmero.yuan.entity.ShowGiftEntity;

public class ContinueGiftHelper extends GiftHelper {
    private ContinuityGiftInterface continuityGiftInterfaceOne;
    private ContinuityGiftInterface continuityGiftInterfaceTwo;

    public ContinueGiftHelper(Context context, LinearLayout ll_gift_show_area_one, LinearLayout ll_gift_show_area_two) {
        continuityGiftInterfaceOne = new ContinuityGiftImpl(context, ll_gift_show_area_one);
        continuityGiftInterfaceTwo = new ContinuityGiftImpl(context, ll_gift_show_area_two);
    }

    public void loopGiftQueue() {
        if (!continuityGiftInterfaceOne.getGiftViewShow()) {
            queueToShow(0);
        }
        if (!continuityGiftInterfaceTwo.getGiftViewShow()) {
            queueToShow(1);
        }
    }

    /**
     * Takes the first key the map's iterator yields, and HashMap keeps no insertion order. It
     * binds the chosen slot (0 for slot one, anything else for slot two) and calls
     * showContinuityGift once per counted gift. The first call plays the entrance and each further
     * call queues a count bump. The entry is removed even when its value is null.
     */
    private void queueToShow(int postion) {
        if (continueGiftHashMap.keySet().iterator().hasNext()) {
            LogUtil.e("queueToShow11 postion:" + postion);
            String key = continueGiftHashMap.keySet().iterator().next();
            GiftNumEntity giftNumEntity = continueGiftHashMap.get(key);
            if (giftNumEntity != null) {
                if (postion == 0) {
                    continuityGiftInterfaceOne.intContinuityGift(giftNumEntity.getShowGiftEntity());
                    for (int i = 0; i < giftNumEntity.getGiftNum(); i++) {
                        continuityGiftInterfaceOne.showContinuityGift(0);
                    }
                } else {
                    continuityGiftInterfaceTwo.intContinuityGift(giftNumEntity.getShowGiftEntity());
                    for (int i = 0; i < giftNumEntity.getGiftNum(); i++) {
                        continuityGiftInterfaceTwo.showContinuityGift(0);
                    }
                }
            }
            continueGiftHashMap.remove(key);
        }
    }

    /**
     * 展示礼物
     */
    public boolean showGift(ShowGiftEntity showGiftEntity) {
        boolean result = false;
        // A visible slot with the same batch (ignoring case) just gets one more count; if both
        // slots match, slot one wins.
        if (continuityGiftInterfaceOne.getGiftViewShow() && continuityGiftInterfaceOne.getGiftBatchMsg().equalsIgnoreCase(showGiftEntity.getBatchMsg())) {
            continuityGiftInterfaceOne.showContinuityGift(0);
        } else if (continuityGiftInterfaceTwo.getGiftViewShow() && continuityGiftInterfaceTwo.getGiftBatchMsg().equalsIgnoreCase(showGiftEntity.getBatchMsg())) {
            continuityGiftInterfaceTwo.showContinuityGift(0);
        } else if (!continuityGiftInterfaceOne.getGiftViewShow()) {
            continuityGiftInterfaceOne.intContinuityGift(showGiftEntity);
            continuityGiftInterfaceOne.showContinuityGift(0);
        } else if (!continuityGiftInterfaceTwo.getGiftViewShow()) {//显示区域2
            continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity);
            continuityGiftInterfaceTwo.showContinuityGift(0);
        } else {
            // Both slots are busy with other batches, so false tells the caller nothing was shown.
            return result;
        }
        return true;
    }
}
