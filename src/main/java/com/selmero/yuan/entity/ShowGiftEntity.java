/*
 * Carries one gift event's sender, gift id and batch message, plus an optional image, name, url
 * and count. The two constructors fill different subsets of fields, and giftUrl and batchCnt are
 * set only through setters.
 */
package com.selmero.yuan.entity;

public class ShowGiftEntity {
	private String giftUrl;
	private String senderName;
	private int giftId;
	private String batchMsg;
	private String giftImage;
	/**
	 * batchCnt is not set by either constructor and is separate from batchMsg; nothing keeps the
	 * two in step.
	 */
	private int batchCnt;
	private String giftName;
	private String senderAvater;

	/**
	 * Leaves giftImage, giftName and giftUrl null and batchCnt 0; set them afterwards if needed.
	 */
	public ShowGiftEntity(String senderName,String senderAvater, int giftId, String batchMsg ) {
		this.senderName = senderName;
		this.senderAvater = senderAvater;
		this.giftId = giftId;
		this.batchMsg = batchMsg;
	}

	/**
	 * Same as the four-argument constructor plus giftImage and giftName; giftUrl stays null and
	 * batchCnt stays 0.
	 */
	public ShowGiftEntity(String senderName, String senderAvater, int giftId, String batchMsg, String giftImage, String giftName){
		this.senderName = senderName;
		this.senderAvater = senderAvater;
		this.giftId = giftId;
		this.batchMsg = batchMsg;
		this.giftImage = giftImage;
		this.giftName = giftName;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getBatchMsg() {
		return batchMsg;
	}

	public void setBatchMsg(String batchMsg) {
		this.batchMsg = batchMsg;
	}

	public String getSenderAvater() {
		return senderAvater;
	}

	public void setSenderAvater(String senderAvater) {
		this.senderAvater = senderAvater;
	}

	public String getGiftImage() {
		return giftImage;
	}

	public void setGiftImage(String giftImage) {
		this.giftImage = giftImage;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}


	public int getBatchCnt() {
		return batchCnt;
	}

	public void setBatchCnt(int batchCnt) {
		this.batchCnt = batchCnt;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}
}
