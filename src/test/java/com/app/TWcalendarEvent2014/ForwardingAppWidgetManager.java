package com.app.TWcalendarEvent2014;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric drops updateAppWidget(ComponentName, RemoteViews); this forwards it to the widgets
 * bound to that provider, as Android does.
 */
@Implements(AppWidgetManager.class)
public class ForwardingAppWidgetManager extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		// Every widget id bound to the provider gets the same views.
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
