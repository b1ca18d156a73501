/*
 * Mutable holder for one event row; eventDate packs the date as yyyymmdd, e.g. 20140315.
 */
package com.app.TWcalendarEvent2014;

public class EventItem {
	public int 		eventID;
	public int 		eventDate;
	public int 		eventTime;
	public String 	eventContent;
	public String 	eventAlert;
	public	long 			eventAlertDateTime;
	public String 	markCal;
	public String 	eventVoice;
}
