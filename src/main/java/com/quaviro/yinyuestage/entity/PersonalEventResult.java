/*
 * Extends Result with a PersonalEvents payload, which holds the event list.
 */
package com.quaviro.yinyuestage.entity;

public class PersonalEventResult extends Result{
	private PersonalEvents data;

	public PersonalEvents getData() {
		return data;
	}

	public void setData(PersonalEvents data) {
		this.data = data;
	}
}
