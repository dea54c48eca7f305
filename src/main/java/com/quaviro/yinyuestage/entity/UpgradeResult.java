/*
 * A Result whose data field carries one UpgradeData object.
 */
package com.quaviro.yinyuestage.entity;

public class UpgradeResult extends Result {
	private UpgradeData data;

	public UpgradeData getData() {
		return data;
	}

	public void setData(UpgradeData data) {
		this.data = data;
	}
}
