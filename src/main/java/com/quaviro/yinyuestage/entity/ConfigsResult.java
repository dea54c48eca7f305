/*
 * Extends Result with a Configs payload in data, null until setData is called.
 */
package com.quaviro.yinyuestage.entity;

public class ConfigsResult extends Result{
	private Configs data;

	public Configs getData() {
		return data;
	}

	public void setData(Configs data) {
		this.data = data;
	}
}
