/*
 * Holds two int counters, income and viewCount, each 0 until set, with no bounds checked and no
 * relation between them.
 */
package com.selmero.yuan.entity;

public class VodInfoDataVideoInfoModel {

	private int income;
	
	private int viewCount;

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
}
