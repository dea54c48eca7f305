/*
 * A Result whose data field carries one LoginInfoEntity, read and set directly.
 */
package com.quaviro.yinyuestage.entity;

public class LoginInfoResult extends Result {
	private LoginInfoEntity data;

	public LoginInfoEntity getData() {
		return data;
	}

	public void setData(LoginInfoEntity data) {
		this.data = data;
	}
}
