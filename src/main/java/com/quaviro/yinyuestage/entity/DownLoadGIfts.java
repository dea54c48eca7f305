/*
 * Holds the list of DownLoadGiftEntity items; setGifts stores the caller's list reference, and it
 * is null until set.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class DownLoadGIfts {
	private List<DownLoadGiftEntity> gifts;
	
	public List<DownLoadGiftEntity> getGifts() {
		return gifts;
	}
	
	public void setGifts(List<DownLoadGiftEntity> gifts) {
		this.gifts = gifts;
	}
}
