/*
 * Extends Result with a MsgDetailList payload in data, null until setData runs.
 */
package com.quaviro.yinyuestage.entity;

public class MsgDetailResult extends Result{
	private MsgDetailList data;

	public MsgDetailList getData() {
		return data;
	}

	public void setData(MsgDetailList data) {
		this.data = data;
	}
}
