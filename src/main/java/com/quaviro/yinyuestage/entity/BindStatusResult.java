/*
 * Extends Result with a BindStatusEntity payload; data is null until setData assigns it.
 */
package com.quaviro.yinyuestage.entity;

public class BindStatusResult extends Result {
	private BindStatusEntity data;
	
	public BindStatusEntity getData() {
		return data;
	}
	
	public void setData(BindStatusEntity data) {
		this.data = data;
	}
}
