/*
 * Wraps one RecordingVideoDataVideo object, held by reference and null until setVideo runs.
 */
package com.selmero.yuan.entity;

public class RecordingVideoData {

	private RecordingVideoDataVideo video;

	public RecordingVideoDataVideo getVideo() {
		return video;
	}

	public void setVideo(RecordingVideoDataVideo video) {
		this.video = video;
	}
}
