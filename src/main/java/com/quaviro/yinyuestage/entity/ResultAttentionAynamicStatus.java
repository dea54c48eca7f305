/*
 * A ResultDataRecommandEvent that adds one sourceType string, which its getter and setter store
 * and return as given.
 */
package com.quaviro.yinyuestage.entity;

import com.selmero.yuan.entity.ResultDataRecommandEvent;

public class ResultAttentionAynamicStatus extends ResultDataRecommandEvent {
	private String sourceType;

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
}
