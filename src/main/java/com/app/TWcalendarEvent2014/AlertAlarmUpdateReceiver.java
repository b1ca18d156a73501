/*
 * Alarm receiver that restarts AlertService when the scheduled alert time arrives. From Android O
 * onward it uses startForegroundService, and AlertService then calls startForeground.
 */
package com.app.TWcalendarEvent2014;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class AlertAlarmUpdateReceiver extends BroadcastReceiver
{
	private final static String TAG = "AlertAlarmUpdateReceiver";
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.d(TAG,"onReceive");
		Intent newIntent = new Intent(context, AlertService.class); 
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){ 
		    context.startService(newIntent);
		}else{ 
		    context.startForegroundService(newIntent); 
		} 
	}
}
