/*
 * Adds a ResultRecommandData payload to Result; getData returns null until setData runs.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class RecommandResult extends Result {

	private ResultRecommandData data;

	public ResultRecommandData getData() {
		return data;
	}

	public void setData(ResultRecommandData data) {
		this.data = data;
	}
}
