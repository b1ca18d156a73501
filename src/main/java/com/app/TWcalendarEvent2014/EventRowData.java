package com.app.TWcalendarEvent2014;

/**
 * One row of an event list: its index, title ("date   time") and content.
 */
public class EventRowData {
	/**
	 * The row's position in the event vector the list was built from.
	 */
	public int index;
	public String title;
	public String content;

	public EventRowData(int index, String title, String content) {
		this.index = index;
		this.title = title;
		this.content = content;
	}
}
