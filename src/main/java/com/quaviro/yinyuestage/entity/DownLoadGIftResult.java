/*
 * Extends Result with a DownLoadGIfts payload, which in turn holds the gift list.
 */
package com.quaviro.yinyuestage.entity;

public class DownLoadGIftResult extends Result {
	private DownLoadGIfts data;
	
	public DownLoadGIfts getData() {
		return data;
	}
	
	public void setData(DownLoadGIfts data) {
		this.data = data;
	}
}
