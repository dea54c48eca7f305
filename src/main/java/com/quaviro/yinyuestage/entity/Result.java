/*
 * Common base for responses: an int code and two strings, display and msg. LoginInfoResult and
 * UpgradeResult extend it with a data field.
 */
package com.quaviro.yinyuestage.entity;

public class Result {
	private int code;
	private String display;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
