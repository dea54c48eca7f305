/*
 * Adds nothing to ResultDataRecommandEvent; it is the element type of
 * LastestRecommandDataEvents.list.
 */
package com.selmero.yuan.entity;

public class LastestRecommandDataEventsList extends ResultDataRecommandEvent {
}
