/*
 * Holds one third-party platform login as strings: the platform name, openId, token and expire
 * time. It also holds the profile fields nickname, gender and head image URL.
 */
package com.quaviro.yinyuestage.entity;

public class PlatformEntity {
	private String platform;
	private String openId;
	private String token;
	/**
	 * The expiry is kept as a string exactly as given; nothing here parses it.
	 */
	private String expire_time;
	private String nickname;
	private String gender;
	private String headImgUrl;

	/**
	 * Leaves every field null, for code that fills the object through the setters.
	 */
	public PlatformEntity() {
	}

	/**
	 * Fills only the four login fields; nickname, gender and headImgUrl stay null until their
	 * setters run.
	 */
	public PlatformEntity(String platform, String openId, String token, String expire_time) {
		this.platform = platform;
		this.openId = openId;
		this.token = token;
		this.expire_time = expire_time;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
}
