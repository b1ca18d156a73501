/*
 * Runs a background service that loads the stored last-access date into Global, goes foreground on
 * Android O and later, and then uses a Timer to start AlertService. The first start comes about 50
 * seconds after creation and later ones follow every hour. onDestroy cancels the Timer so that no
 * further starts are scheduled.
 */
package com.app.TWcalendarEvent2014;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class BootService extends Service {
	private Timer mTimer;
	private AlertServiceTask mAlertServiceTask;
	private final String TAG = "BootService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "created");
		getPref();
		// Started as a foreground service at boot, it must show its notification at once.
		AlertService.createNotificationChannel(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForeground(2, new Notification.Builder(this, AlertService.CHANNEL_ID).build());
		}
		mTimer = new Timer();
		mAlertServiceTask = new AlertServiceTask();
		// The delay of 50000 ms and the period of 3600000 ms give a first run about 50 s after
		// onCreate and then one run each hour.
		mTimer.schedule(mAlertServiceTask, 50000L, 3600000L);
	}

	@Override
	public void onDestroy() {
		// Cancelling stops the Timer thread; without it, AlertService would keep being started
		// after this service is gone.
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		Log.i(TAG, "started");
	}

	private class AlertServiceTask extends TimerTask {
		@Override
		public void run() {
			Log.i(TAG, "AlertServiceTask started");
			Intent i = new Intent(BootService.this, AlertService.class);
			// From Android O on, a service started in the background must be started with
			// startForegroundService.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				BootService.this.startService(i);
			} else {
				BootService.this.startForegroundService(i);
			}
		}
	}

	public void getPref() {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		Global.iLastAccessDate = myPrefs.getInt("lastaccessdate", 0);
	}
}
