/*
 * Holds an array of LastestRecommandDataEvents by reference, null until setEvents runs.
 */
package com.selmero.yuan.entity;

public class LastestRecommandData {

	private LastestRecommandDataEvents[] events;

	public LastestRecommandDataEvents[] getEvents() {
		return events;
	}

	public void setEvents(LastestRecommandDataEvents[] events) {
		this.events = events;
	}
}
