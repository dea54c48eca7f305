/*
 * Extends Result with a ContriList payload in data, null until set.
 */
package com.quaviro.yinyuestage.entity;

public class ContriResult extends Result{
	private ContriList data;

	public ContriList getData() {
		return data;
	}

	public void setData(ContriList data) {
		this.data = data;
	}
}
