/*
 * Wraps a single CloseRoomDataInfo object, returned by reference and null until set.
 */
package com.selmero.yuan.entity;

public class CloseRoomData {

	private CloseRoomDataInfo info;

	public CloseRoomDataInfo getInfo() {
		return info;
	}

	public void setInfo(CloseRoomDataInfo info) {
		this.info = info;
	}
}
