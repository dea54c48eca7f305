/*
 * Serializable profile of one user, with identity and text fields, long counters such as credits,
 * income, fans and fols, and two flags. It is a plain bean with no logic: the no-argument
 * constructor leaves numbers 0, strings null and flags false, while the two-argument form sets
 * only nickname and userId.
 */
package com.quaviro.yinyuestage.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private long userId;
	private String nickname;
	private String gender;
	/**
	 * birthday is kept as a String; no date format is checked or parsed here.
	 */
	private String birthday;
	private String constellation;
	private String brief;
	private long credits;
	private long income;
	/**
	 * expLV and wealthLV are Strings, so any numeric comparison must first parse them.
	 */
	private String expLV;
	private String wealthLV;
	private String identity;
	private String headImgUrl;
	private long fans;
	private long fols;
	private long sendCredits;
	private long receCredits;
	/**
	 * isArtist and isFollow pair an is-prefixed getter with a setIsArtist or setIsFollow setter,
	 * so code that looks up accessors by name must use these exact names.
	 */
	private boolean isArtist;
	private String authName;
	private boolean isFollow;
	private String liveSign;

	public UserInfo() {

	}

	/**
	 * nn becomes nickname and id becomes userId; every other field keeps its default.
	 */
	public UserInfo(String nn, long id) {
		nickname = nn;
		userId = id;
	}

	public long getIncome() {
		return income;
	}

	public void setIncome(long income) {
		this.income = income;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public long getCredits() {
		return credits;
	}

	public void setCredits(long credits) {
		this.credits = credits;
	}

	public String getExpLV() {
		return expLV;
	}

	public void setExpLV(String expLV) {
		this.expLV = expLV;
	}

	public String getWealthLV() {
		return wealthLV;
	}

	public void setWealthLV(String wealthLV) {
		this.wealthLV = wealthLV;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public long getFans() {
		return fans;
	}

	public void setFans(long fans) {
		this.fans = fans;
	}

	public long getFols() {
		return fols;
	}

	public void setFols(long fols) {
		this.fols = fols;
	}

	public long getReceCredits() {
		return receCredits;
	}

	public void setReceCredits(long receCredits) {
		this.receCredits = receCredits;
	}

	public long getSendCredits() {
		return sendCredits;
	}

	public void setSendCredits(long sendCredits) {
		this.sendCredits = sendCredits;
	}

	public boolean isArtist() {
		return isArtist;
	}

	public void setIsArtist(boolean isArtist) {
		this.isArtist = isArtist;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public String getLiveSign() {
		return liveSign;
	}

	public void setLiveSign(String liveSign) {
		this.liveSign = liveSign;
	}

	/**
	 * maxId is declared after the accessors but is an ordinary field, 0 until set; nothing here
	 * derives it from userId.
	 */
	private long maxId;

	public long getMaxId() {
		return maxId;
	}

	public void setMaxId(long maxId) {
		this.maxId = maxId;
	}
}
