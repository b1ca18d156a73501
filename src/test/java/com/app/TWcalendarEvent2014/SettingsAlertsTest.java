/*
 * Covers the settings screen and the alert path. Settings are read from and saved to the myPrefs
 * preferences. widgetRendered tells whether any widget was drawn by looking for the refresh alarm
 * that a render arms for WidgetUpdateReceiver. The alert tests seed events, run AlertService until
 * it stops itself, then check its notifications, the cleared alert times and the next RTC_WAKEUP
 * alarm. The boot test follows BootReceiverApp to BootService and runs its timer task by
 * reflection.
 */
package com.app.TWcalendarEvent2014;

import static com.app.TWcalendarEvent2014.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.TimerTask;

/**
 * J5 (settings) and J6 (alerts), and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAlertsTest {
	private static SharedPreferences prefs() {
		return app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Any scheduled alarm whose intent targets WidgetUpdateReceiver counts, since a render
	 * schedules one.
	 */
	private static boolean widgetRendered() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(WidgetUpdateReceiver.class.getName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void settingsShowSwitchAndSave() {
		// Language 2, widget colour 1 and lunar on must tick langSchRBtn, widgetWhiteRBtn and
		// cbShowLunar when the screen opens.
		prefs().edit().putInt("language", 2).putInt("widgetcolor", 1).putBoolean("showlunar", true).commit();
		ActivitySetting a = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		assertTrue(((RadioButton) a.findViewById(R.id.langSchRBtn)).isChecked());
		assertTrue(((RadioButton) a.findViewById(R.id.widgetWhiteRBtn)).isChecked());
		assertTrue(((CheckBox) a.findViewById(R.id.cbShowLunar)).isChecked());
		assertEquals("显示农历", ((CheckBox) a.findViewById(R.id.cbShowLunar)).getText().toString());

		// A language button relabels the screen at once, before anything is saved.
		a.findViewById(R.id.langEngRBtn).performClick();
		assertEquals("Settings", ((TextView) a.findViewById(R.id.tvSettingLabel)).getText().toString());
		a.findViewById(R.id.langChnRBtn).performClick();
		assertEquals("設置", ((TextView) a.findViewById(R.id.tvSettingLabel)).getText().toString());
		a.findViewById(R.id.langEngRBtn).performClick();
		a.findViewById(R.id.cbShowLunar).performClick();
		a.findViewById(R.id.btnFinish).performClick();
		assertTrue(a.isFinishing());
		assertEquals(0, prefs().getInt("language", -1));
		assertEquals(1, prefs().getInt("widgetcolor", -1));
		assertFalse(prefs().getBoolean("showlunar", true));
		// Finish also stores the country as HK.
		assertEquals("HK", prefs().getString("country", ""));
		// The colour stayed 1, so no widget was rendered.
		assertFalse(widgetRendered());

		// the other screens follow the saved language
		MonthView month = Robolectric.buildActivity(MonthView.class).setup().get();
		assertEquals("March 2016", month.tvMonthTitle.getText().toString());

		// cancel changes nothing; a new colour renders the widgets
		a = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		a.findViewById(R.id.langChnRBtn).performClick();
		a.findViewById(R.id.widgetBlackRBtn).performClick();
		// Cancel saves nothing, so language and colour keep the values saved just before.
		a.findViewById(R.id.btnCancel).performClick();
		assertEquals(0, prefs().getInt("language", -1));
		assertEquals(1, prefs().getInt("widgetcolor", -1));
		a = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		a.findViewById(R.id.widgetBlackRBtn).performClick();
		a.findViewById(R.id.btnFinish).performClick();
		assertEquals(0, prefs().getInt("widgetcolor", -1));
		// Colour 0 differs from the stored 1, so Finish renders the widgets.
		assertTrue(widgetRendered());
	}

	private static AlertService runAlertService() throws InterruptedException {
		ServiceController<AlertService> c = Robolectric.buildService(AlertService.class).create().startCommand(0, 1);
		// The service finishes after startCommand returns and stops itself; the test waits for
		// that before reading any result.
		await(() -> shadowOf(c.get()).isStoppedBySelf());
		return c.get();
	}

	@Test
	public void dueAlertsNotifyAndTheNextIsScheduled() throws Exception {
		// AlertService reads no preference: it uses the language the app's screens last loaded
		Global.language = 0;
		DataProvider dp = data();
		dp.addEvent(20160315, 1000, "Now", "1", 201603151000L, "", "");
		dp.addEvent(20160320, 930, "Later", "3", 201603200915L, "", "");
		dp.addEvent(20160315, 1001, "Next minute", "1", 201603151001L, "", "");
		dp.addEvent(20160301, 800, "No alert", "0", 0, "", "");
		// At the test's clock only Now is due; Next minute falls due at 10:01, Later days later,
		// and No alert has none.
		AlertService service = runAlertService();

		// the foreground notification is on a channel that exists
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(nm.getNotificationChannel(shadowOf(service).getLastForegroundNotification().getChannelId()));
		Notification n = shadowOf(nm).getNotification(AlertService.TAG, 1);
		assertEquals("Calendar Event Alert", shadowOf(n).getContentTitle().toString());
		assertEquals("15 Mar 2016 10:00 Now", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertStarts(MonthView.class, open);
		assertEquals(2016, open.getIntExtra("year", 0));
		assertEquals(3, open.getIntExtra("month", 0));

		// The shown alert's time is reset to 0, leaving two pending alerts.
		assertEquals(0, dp.getEventByDate(20160315).get(0).eventAlertDateTime);
		assertEquals(201603151001L, dp.getEventByDate(20160315).get(1).eventAlertDateTime);
		assertEquals(2, dp.getEventByAlertDateTime().size());
		// The next alarm is set for the earliest pending alert, 10:01, and is sent to
		// AlertAlarmUpdateReceiver.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(Util.convYYYYMMDDHHMMToCalendar(20160315, 1001).getTimeInMillis(), alarm.getTriggerAtMs());
		assertStarts(AlertAlarmUpdateReceiver.class, shadowOf(alarm.operation).getSavedIntent());

		// while that notification stands, two alerts fall due at once: each shows and opens its own month
		dp.addEvent(20160228, 900, "February", "1", 201602280900L, "", "");
		dp.addEvent(20160110, 900, "January", "1", 201601100900L, "", "");
		runAlertService();
		// Notification ids match event ids: Now was the first event added, February the fifth and
		// January the sixth, so the earlier notification stays while both new ones show, opening
		// months 3, 2 and 1.
		String[] texts = {"15 Mar 2016 10:00 Now", "28 Feb 2016 09:00 February", "10 Jan 2016 09:00 January"};
		int[] ids = {1, 5, 6};
		for (int i = 0; i < 3; i++) {
			n = shadowOf(nm).getNotification(AlertService.TAG, ids[i]);
			assertEquals(texts[i], shadowOf(n).getContentText().toString());
			assertEquals(3 - i, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("month", 0));
		}
	}

	@Test
	public void chineseTitleAndNoAlarmWhenNothingIsLeft() throws Exception {
		// Language 1 gives the Chinese title; once the only alert is shown and cleared, no alarm
		// is scheduled.
		Global.language = 1;
		data().addEvent(20160314, 900, "看牙醫", "5", 201603140900L, "", "");
		runAlertService();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("記事提醒", shadowOf(shadowOf(nm).getNotification(AlertService.TAG, 1)).getContentTitle().toString());
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void bootStartsBootServiceWhichStartsAlertsHourly() throws Exception {
		new BootReceiverApp().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent boot = nextService();
		assertStarts(BootService.class, boot);
		BootService service = Robolectric.buildService(BootService.class, boot).create().get();
		// started as a foreground service, it shows its notification on a channel that exists
		Notification fg = shadowOf(service).getLastForegroundNotification();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(nm.getNotificationChannel(fg.getChannelId()));
		// The hourly task is a private field, so it is read by reflection and run at once instead
		// of waiting on the timer.
		Field task = BootService.class.getDeclaredField("mAlertServiceTask");
		task.setAccessible(true);
		((TimerTask) task.get(service)).run();
		assertStarts(AlertService.class, nextService());
		service.onDestroy();

		// An empty intent is enough for the alarm receiver to start AlertService.
		new AlertAlarmUpdateReceiver().onReceive(app(), new Intent());
		assertStarts(AlertService.class, nextService());
	}
}
