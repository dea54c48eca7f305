/*
 * Extends Result with a MsgSetEntity payload in data, null until set.
 */
package com.quaviro.yinyuestage.entity;

public class MsgSetResult extends Result{
	private MsgSetEntity data;

	public MsgSetEntity getData() {
		return data;
	}

	public void setData(MsgSetEntity data) {
		this.data = data;
	}
}
