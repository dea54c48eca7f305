/*
 * Holds a ResultDataRecommandEvent array by reference; getEvents returns null until setEvents
 * runs.
 */
package com.selmero.yuan.entity;

public class ResultRecommandData {

	private ResultDataRecommandEvent[] events;

	public ResultDataRecommandEvent[] getEvents() {
		return events;
	}

	public void setEvents(ResultDataRecommandEvent[] events) {
		this.events = events;
	}
}
