/*
 * Holds the ResultAttentionAynamicStatus list under status; it is the payload that
 * AttentionSynamicResult carries in its data field.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class ResultAttentionAynamicStatusData {
	private List<ResultAttentionAynamicStatus> status;

	public List<ResultAttentionAynamicStatus> getStatus() {
		return status;
	}

	public void setStatus(List<ResultAttentionAynamicStatus> status) {
		this.status = status;
	}
}
