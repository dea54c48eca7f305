/*
 * Holds one message's head image URL, its content text and two long values, createAt and maxId,
 * each read and set through a plain getter and setter with no checks or conversions.
 */
package com.quaviro.yinyuestage.entity;

public class MsgDetailEntity {
	private String headImgUrl;
	private long createAt;
	private String content;
	private long maxId;

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getMaxId() {
		return maxId;
	}

	public void setMaxId(long maxId) {
		this.maxId = maxId;
	}
}
