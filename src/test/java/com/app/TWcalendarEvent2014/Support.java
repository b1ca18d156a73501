/*
 * Helpers shared by the Robolectric tests: the test application, a DataProvider that reports
 * nothing, saving the language preference, reading the activities and services the app started,
 * inspecting view backgrounds, and waiting on work from other threads by idling the main looper.
 */
package com.app.TWcalendarEvent2014;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests.
 */
class Support {
	/**
	 * Discards every tag and message, so a DataProvider built by the tests has nowhere to report.
	 */
	static final IReportBack NO_REPORT = new IReportBack() {
		@Override
		public void reportBack(String tag, String message) {
		}
	};

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static DataProvider data() {
		return new DataProvider(app(), NO_REPORT);
	}

	/**
	 * Saves a language (and keeps the other settings at their defaults), as ActivitySetting does.
	 */
	static void language(int language) {
		// commit writes synchronously, so an activity built on the next line already reads the new
		// language.
		app().getSharedPreferences("myPrefs", 0).edit().putInt("language", language).commit();
	}

	static Intent nextActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static Intent nextService() {
		return shadowOf(app()).getNextStartedService();
	}

	static void assertStarts(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	static int backgroundColor(View view) {
		Drawable d = view.getBackground();
		// Gives 0 for a background that is null or not a plain colour, so a colour assertion fails
		// instead of throwing.
		return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
	}

	static int backgroundRes(View view) {
		// The resource id the drawable was inflated from, used to tell circle drawables apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Idles the main looper until the condition holds, for work done on other threads.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about ten seconds. It then returns quietly even if the
		// condition never held, so callers assert afterwards.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
