/*
 * Starts BootService when a broadcast arrives, using startForegroundService on Android O and later
 * and startService before that.
 */
package com.app.TWcalendarEvent2014;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootReceiverApp extends BroadcastReceiver
 {
	 @Override
	 public void onReceive(Context context, Intent bootintent) 
	 {
		Intent mServiceIntent = new Intent(context, BootService.class);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			context.startService(mServiceIntent);
		} else {
			context.startForegroundService(mServiceIntent);
		}
	 }
 }
