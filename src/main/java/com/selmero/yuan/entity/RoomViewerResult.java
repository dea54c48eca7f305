/*
 * Adds a RoomViewersData payload to Result; getData returns null until setData is called.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class RoomViewerResult extends Result {
    private RoomViewersData data;

    public RoomViewersData getData() {
        return data;
    }

    public void setData(RoomViewersData data) {
        this.data = data;
    }
}
