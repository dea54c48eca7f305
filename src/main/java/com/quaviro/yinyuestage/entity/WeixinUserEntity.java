/*
 * Holds a WeChat user's nickname, sex and head image URL as strings, each with a plain getter and
 * setter and null until set.
 */
package com.quaviro.yinyuestage.entity;

public class WeixinUserEntity {
	private String nickname;
	private String sex;
	private String headimgurl;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
}
