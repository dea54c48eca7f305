/*
 * Four boolean flags, one for each sign-in channel named mobile, wechat, weibo and qq, each with a
 * plain getter and setter; every flag is false until set.
 */
package com.quaviro.yinyuestage.entity;

public class BindStatusEntity {
	private boolean mobile;
	private boolean wechat;
	private boolean weibo;
	private boolean qq;

	public boolean isMobile() {
		return mobile;
	}

	public void setMobile(boolean mobile) {
		this.mobile = mobile;
	}

	public boolean isWechat() {
		return wechat;
	}

	public void setWechat(boolean wechat) {
		this.wechat = wechat;
	}

	public boolean isWeibo() {
		return weibo;
	}

	public void setWeibo(boolean weibo) {
		this.weibo = weibo;
	}

	public boolean isQq() {
		return qq;
	}

	public void setQq(boolean qq) {
		this.qq = qq;
	}
}
