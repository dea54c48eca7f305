/*
 * A ResultDataRecommandEvent that adds one long eventId field, read and set directly.
 */
package com.quaviro.yinyuestage.entity;

import com.selmero.yuan.entity.ResultDataRecommandEvent;

public class PersonalEvent extends ResultDataRecommandEvent {
	private long eventId;

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
}
