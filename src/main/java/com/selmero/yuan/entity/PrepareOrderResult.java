/*
 * Adds a PrepareOrdersData payload to Result; getData returns null until setData runs.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class PrepareOrderResult extends Result {

	private PrepareOrdersData data;
	
	public PrepareOrdersData getData() {
		return data;
	}

	public void setData(PrepareOrdersData data) {
		this.data = data;
	}
}
