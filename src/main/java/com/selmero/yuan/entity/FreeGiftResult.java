/*
 * Adds a FreeGiftData payload to Result, null until setData runs.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class FreeGiftResult extends Result {

	private FreeGiftData data;

	public FreeGiftData getData() {
		return data;
	}

	public void setData(FreeGiftData data) {
		this.data = data;
	}
}
