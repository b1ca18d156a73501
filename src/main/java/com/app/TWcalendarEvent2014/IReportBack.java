package com.app.TWcalendarEvent2014;

/**
 * Callback through which DataProvider reports what it did to the screen or service that owns it.
 */
public interface IReportBack {
	/**
	 * HKcalWidgetProvider, MonthView and WidgetUpdateReceiver implement this with empty bodies.
	 */
	void reportBack(String tag, String message);
}
