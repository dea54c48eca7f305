/*
 * Holds the PersonalEvent list under events, kept by reference and null until set.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class PersonalEvents {
	private List<PersonalEvent> events;
	
	public List<PersonalEvent> getEvents() {
		return events;
	}
	
	public void setEvents(List<PersonalEvent> events) {
		this.events = events;
	}
}
