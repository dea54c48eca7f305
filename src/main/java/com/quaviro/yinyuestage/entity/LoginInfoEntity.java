/*
 * Holds a login's access token string and a firstLogin flag, both read and set through plain
 * accessors; the flag is false until set.
 */
package com.quaviro.yinyuestage.entity;

public class LoginInfoEntity {
	private String accessToken;
	private boolean firstLogin;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}
}
