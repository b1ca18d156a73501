package com.app.TWcalendarEvent2014;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Renders the month widgets of all three sizes again, after an edit that they show.
 */
public class WidgetUtil {
	/**
	 * Shared by all three updates below. Whatever they report is dropped.
	 */
	private static final IReportBack NO_REPORT = new IReportBack() {
		@Override
		public void reportBack(String tag, String message) {
		}
	};

	public static void updateWidget(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Each size is rendered in turn, so an edit reaches every placed month widget.
		ConfigureWidgetActivity.updateAppWidget(context, appWidgetManager, NO_REPORT);
		ConfigureWidgetLargeActivity.updateAppWidget(context, appWidgetManager, NO_REPORT);
		ConfigureWidgetSmallActivity.updateAppWidget(context, appWidgetManager, NO_REPORT);
	}
}
