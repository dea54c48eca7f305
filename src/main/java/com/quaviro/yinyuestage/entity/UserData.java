/*
 * Stores a uid given at construction and exposes a public userInfo field that starts null.
 */
package com.quaviro.yinyuestage.entity;

public class UserData {
	private long mUid;
	public UserInfo userInfo;

	public UserData(long uid) {
		mUid = uid;
	}
}
