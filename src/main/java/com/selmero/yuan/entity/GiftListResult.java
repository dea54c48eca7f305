/*
 * Adds a GiftListData payload to Result; getData returns null until setData is called.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class GiftListResult extends Result {
    private GiftListData data;

    public GiftListData getData() {
        return data;
    }

    public void setData(GiftListData data) {
        this.data = data;
    }
}
