/*
 * Adds a VodInfoData payload to Result; getData returns null until setData runs.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class VodInfoResult extends Result {

	private VodInfoData data;

	public VodInfoData getData() {
		return data;
	}

	public void setData(VodInfoData data) {
		this.data = data;
	}
}
