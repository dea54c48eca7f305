/*
 * Extends Result with one ADBannerData payload, which stays null until setData is called.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class ADBannerResult extends Result {

	private ADBannerData data;

	public ADBannerData getData() {
		return data;
	}

	public void setData(ADBannerData data) {
		this.data = data;
	}
}
