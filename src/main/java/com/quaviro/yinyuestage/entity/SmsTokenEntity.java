/*
 * Holds a single token string with a plain getter and setter.
 */
package com.quaviro.yinyuestage.entity;

public class SmsTokenEntity {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
