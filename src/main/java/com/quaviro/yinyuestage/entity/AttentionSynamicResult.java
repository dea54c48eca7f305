/*
 * Extends Result with a ResultAttentionAynamicStatusData payload in data, which stays null until
 * setData is called.
 */
package com.quaviro.yinyuestage.entity;

public class AttentionSynamicResult extends Result {
	private ResultAttentionAynamicStatusData data;
	
	public ResultAttentionAynamicStatusData getData() {
		return data;
	}
	
	public void setData(ResultAttentionAynamicStatusData data) {
		this.data = data;
	}
}
