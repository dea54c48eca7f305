/*
 * Pairs one ContriEntity with a list of UserInfo objects; both are plain fields with a getter and
 * setter, and both start null.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class ContriList {
	private ContriEntity contri;
	private List<UserInfo> users;

	public ContriEntity getContri() {
		return contri;
	}

	public void setContri(ContriEntity contri) {
		this.contri = contri;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}
}
