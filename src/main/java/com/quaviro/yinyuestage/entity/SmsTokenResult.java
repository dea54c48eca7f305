/*
 * Extends Result with a SmsTokenEntity payload in data, null until setData is called.
 */
package com.quaviro.yinyuestage.entity;

/**
 * 短信验证的回调数据
 */
public class SmsTokenResult extends Result {
	private SmsTokenEntity data;
	
	public SmsTokenEntity getData() {
		return data;
	}
	
	public void setData(SmsTokenEntity data) {
		this.data = data;
	}
}
