/*
 * Home-screen widget provider that leaves all drawing to ConfigureWidgetLargeActivity, passing
 * itself as the report-back target, whose reportBack ignores every message.
 */
package com.app.TWcalendarEvent2014;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;

/**
 * Home-screen month widget, large size; rendered by ConfigureWidgetLargeActivity.
 */
public class HKcalWidgetProviderLarge extends AppWidgetProvider implements IReportBack {
	private static final String TAG = "HKcalWidgetProviderLarge";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.d(TAG, "onUpdate");
		// appWidgetIds goes unused: the static updateAppWidget is handed only the context, the
		// manager and this callback.
		ConfigureWidgetLargeActivity.updateAppWidget(context, appWidgetManager, this);
	}

	@Override
	public void reportBack(String tag, String message) {
	}
}
