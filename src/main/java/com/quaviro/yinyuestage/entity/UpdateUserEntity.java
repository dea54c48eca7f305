/*
 * Holds the profile fields of a user update as strings: nickname, brief, head image URL, gender
 * and constellation. It also holds a four-part address of province, city, county and street.
 */
package com.quaviro.yinyuestage.entity;

public class UpdateUserEntity {
	/**
	 * Every field starts null and is stored as given, with no trimming or checks.
	 */
	private String nickname;
	private String brief;
	/**
	 * The field is spelled headImgURL with a capital URL, so its accessors are getHeadImgURL and
	 * setHeadImgURL.
	 */
	private String headImgURL;
	private String gender;
	private String constellation;
	private String addrProv;
	private String addrCity;
	private String addrCounty;
	private String addrStreet;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getHeadImgURL() {
		return headImgURL;
	}

	public void setHeadImgURL(String headImgURL) {
		this.headImgURL = headImgURL;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getAddrProv() {
		return addrProv;
	}

	public void setAddrProv(String addrProv) {
		this.addrProv = addrProv;
	}

	public String getAddrCity() {
		return addrCity;
	}

	public void setAddrCity(String addrCity) {
		this.addrCity = addrCity;
	}

	public String getAddrCounty() {
		return addrCounty;
	}

	public String getAddrStreet() {
		return addrStreet;
	}
}
