/*
 * Holds three Weibo settings as strings: app key, redirect URL and scope. YuanApp.onCreate fills
 * them and hands the object to Config.initShareKey.
 */
package com.quaviro.yinyuestage.entity;

public class WeiboParam {
	private String app_key;
	private String app_url;
	private String app_scope;

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getApp_scope() {
		return app_scope;
	}

	public void setApp_scope(String app_scope) {
		this.app_scope = app_scope;
	}
}
