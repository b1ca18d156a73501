package com.app.TWcalendarEvent2014;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Refresh alarm of the large month widget: renders it again, which arms the next alarm.
 */
public class WidgetUpdateReceiverLarge extends BroadcastReceiver implements IReportBack {
	private static final String TAG = "WidgetUpdateReceiverLarge";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive");
		// Passes itself as the reporter, so any message from the update ends in the empty
		// reportBack below.
		ConfigureWidgetLargeActivity.updateAppWidget(context, AppWidgetManager.getInstance(context), this);
	}

	/**
	 * A broadcast has no screen to show messages on, so reports are dropped.
	 */
	@Override
	public void reportBack(String tag, String message) {
	}
}
