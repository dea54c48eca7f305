/*
 * Holds the RecommandFollowUsers list under users; it is null until setUsers stores a list.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class RecommandFollowData {
	private List<RecommandFollowUsers> users;

	public List<RecommandFollowUsers> getUsers() {
		return users;
	}

	public void setUsers(List<RecommandFollowUsers> users) {
		this.users = users;
	}
}
