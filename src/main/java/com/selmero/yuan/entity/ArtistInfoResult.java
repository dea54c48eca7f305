/*
 * Adds an ArtistInfoData payload to Result; data is null until setData is called.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class ArtistInfoResult extends Result {

	private ArtistInfoData data;

	public ArtistInfoData getData() {
		return data;
	}

	public void setData(ArtistInfoData data) {
		this.data = data;
	}
}
