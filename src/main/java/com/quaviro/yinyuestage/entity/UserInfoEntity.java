/*
 * Pairs a UserInfo with an Address; each is a plain field with a getter and setter and is null
 * until set.
 */
package com.quaviro.yinyuestage.entity;

public class UserInfoEntity {
	private UserInfo user;
	private Address address;

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}
}
