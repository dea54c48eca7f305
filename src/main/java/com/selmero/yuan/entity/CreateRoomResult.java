/*
 * Adds a CreateRoomData payload to Result; getData returns null until setData runs.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class CreateRoomResult extends Result {
	private CreateRoomData data;

	public CreateRoomData getData() {
		return data;
	}

	public void setData(CreateRoomData data) {
		this.data = data;
	}
}
