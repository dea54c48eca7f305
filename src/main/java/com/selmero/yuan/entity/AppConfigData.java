/*
 * Holds the AppConfigDataConfigs array by reference, so changes to its elements show through
 * getConfigs.
 */
package com.selmero.yuan.entity;

public class AppConfigData {

	private AppConfigDataConfigs[] configs;

	public AppConfigDataConfigs[] getConfigs() {
		return configs;
	}

	public void setConfigs(AppConfigDataConfigs[] configs) {
		this.configs = configs;
	}
}
