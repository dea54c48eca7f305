/*
 * Wraps a list of UserInfo objects; the list is null until setUsers is called.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class RelationTopList {
	private List<UserInfo> users;

	public List<UserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}
}
