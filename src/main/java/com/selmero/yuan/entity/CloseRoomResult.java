/*
 * Adds a CloseRoomData payload to Result; getData returns null until setData runs.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class CloseRoomResult extends Result {

	private CloseRoomData data;

	public CloseRoomData getData() {
		return data;
	}

	public void setData(CloseRoomData data) {
		this.data = data;
	}
}
