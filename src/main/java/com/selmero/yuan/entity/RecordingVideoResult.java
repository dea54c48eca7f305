/*
 * Adds a RecordingVideoData payload to Result; getData returns null until setData is called.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class RecordingVideoResult extends Result {

	private RecordingVideoData data;

	public RecordingVideoData getData() {
		return data;
	}

	public void setData(RecordingVideoData data) {
		this.data = data;
	}
}
