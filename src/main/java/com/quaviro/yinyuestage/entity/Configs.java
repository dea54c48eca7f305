/*
 * Wraps a list of ConfigEntity objects; the list stays null until setConfigs is called.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class Configs {
	private List<ConfigEntity> configs;

	public List<ConfigEntity> getConfigs() {
		return configs;
	}

	public void setConfigs(List<ConfigEntity> configs) {
		this.configs = configs;
	}
}
