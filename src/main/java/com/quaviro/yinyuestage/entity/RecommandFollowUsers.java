/*
 * A UserInfo that adds a cover image URL and a selection flag; the flag starts false and is
 * changed through setIsSelected.
 */
package com.quaviro.yinyuestage.entity;

public class RecommandFollowUsers extends UserInfo {
	private String coverImgUrl;
	private boolean isSelected;

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
