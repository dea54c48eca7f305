/*
 * Holds four strings, appUrl, intro, newVersion and strategy, each null until set.
 */
package com.quaviro.yinyuestage.entity;

public class UpgradeEntity{
	private String appUrl;

	private String intro;

	/**
	 * newVersion and strategy are kept as plain text; nothing here compares versions or checks
	 * strategy values.
	 */
	private String newVersion;

	private String strategy;

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}
}
