/*
 * Describes one message group: a long groupId, a name, title, image URL and intro text, and an int
 * unread count, each behind a plain getter and setter.
 */
package com.quaviro.yinyuestage.entity;

public class MsgGroupEntity {
	private long groupId;
	private String name;
	private String title;
	private String imgUrl;
	private String intro;
	/**
	 * The unread count starts at 0, and setUnread stores any int exactly as given.
	 */
	private int unread;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}
}
