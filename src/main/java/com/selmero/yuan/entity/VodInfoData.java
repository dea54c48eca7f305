/*
 * Wraps one VodInfoDataVideoInfoModel object, held by reference and null until setVideoInfoModel
 * runs.
 */
package com.selmero.yuan.entity;

public class VodInfoData {

	private VodInfoDataVideoInfoModel videoInfoModel;

	public VodInfoDataVideoInfoModel getVideoInfoModel() {
		return videoInfoModel;
	}

	public void setVideoInfoModel(VodInfoDataVideoInfoModel videoInfoModel) {
		this.videoInfoModel = videoInfoModel;
	}
}
