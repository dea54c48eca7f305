/*
 * Holds five strings named access_token, expires_in, refresh_token, openid and scope. Each field
 * is null until its setter stores a value.
 */
package com.quaviro.yinyuestage.entity;

public class WeiXinEntity {
	private String access_token;
	/**
	 * The expiry is a string, so any arithmetic on it needs parsing first.
	 */
	private String expires_in;
	private String refresh_token;
	private String openid;
	private String scope;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
