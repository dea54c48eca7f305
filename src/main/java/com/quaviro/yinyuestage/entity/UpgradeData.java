/*
 * Wraps one UpgradeEntity under upgrade; it is null until set.
 */
package com.quaviro.yinyuestage.entity;

public class UpgradeData {
	private UpgradeEntity upgrade;

	public UpgradeEntity getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(UpgradeEntity upgrade) {
		this.upgrade = upgrade;
	}
}
