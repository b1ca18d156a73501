/*
 * Service that finds event alerts whose time has passed, posts one notification for each, clears
 * their alert time, and schedules an alarm for the next pending alert. Every start runs a
 * ServiceWorker thread. The thread queries DataProvider, sends notifications through sendAlert,
 * saves the cleared events, calls createAlarm and stops the service. The alarm fires
 * AlertAlarmUpdateReceiver, which starts this service again, so alerts chain one after another.
 */
package com.app.TWcalendarEvent2014;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;
import java.util.Vector;

/***************************************************************
 * AlertService sends notifications for due event alerts and
 * schedules the alarm for the next one
 *
 */

public class AlertService extends Service implements IReportBack
{
	public final static String TAG = "AlertService";
	private ThreadGroup myThreads = new ThreadGroup("ServiceWorker");
	private DataProvider dataProv = null;
	Vector<EventItem> vAlertMsg = new Vector<EventItem>();
	Vector<EventItem> vEvents;
	

	public void onCreate(){
		super.onCreate();
		Log.v(TAG,"in onCreate()");
		dataProv = new DataProvider(this, this);
	    createNotificationChannel(this);
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
	        // On Android O and later the service is started with startForegroundService, so it
	        // must promote itself with a notification on the channel created just before.
	        startForeground(1, new Notification.Builder(this, CHANNEL_ID).build());
	    }
	    
	}

	public int onStartCommand(Intent intent, int flags, int startId){
	    super.onStartCommand(intent, flags, startId);
		int counter = 1;
		Log.v(TAG,"in onStartCommand");		
		
		new Thread(myThreads, new ServiceWorker(counter),"AlertService").start();
		return START_STICKY;
	}
	
	
	public void onDestroy(){
		Log.v(TAG,"in onDestroy()");
		myThreads.interrupt();
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {		
		Log.v(TAG,"in onBind()");
		return null;
	}
	
	@Override
	public void reportBack(String tag, String message)
	{
		
	}


	
	/**
	 * Posts a notification that opens MonthView at the event's year and 1-based month. The event
	 * ID doubles as the PendingIntent request code, so with FLAG_UPDATE_CURRENT each event keeps
	 * its own extras. Returns false on any exception, and the caller then leaves that event's
	 * alert time untouched.
	 */
	@SuppressLint("NewApi")
	public boolean sendAlert(EventItem ev) 
	{
		try  
		{
			NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notifyIntent = new Intent(this, MonthView.class);

			// process date
			Calendar ca = Util.convYYYYMMDDToCalendar(ev.eventDate);
			int year = ca.get(Calendar.YEAR);
			int month = ca.get(Calendar.MONTH) + 1;		
			notifyIntent.putExtra("year", year);
			notifyIntent.putExtra("month", month);

			PendingIntent contentIntent = PendingIntent.getActivity
			(this, ev.eventID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder = new Notification.Builder(this, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(this);
			}
			builder.setAutoCancel(true);
			builder.setContentTitle(Util.selLang("Calendar Event Alert", "記事提醒", "記事提醒"));
			String msg = Util.convYYYYMMDDtoddMMMyyyy(ev.eventDate) + " " + Util.formatTime(ev.eventTime) + " " + ev.eventContent;
			builder.setContentText(msg);

			builder.setSmallIcon(R.drawable.app_icon);
			builder.setContentIntent(contentIntent);

			Notification notification = builder.build();
			// One notification per event; the tag keeps them apart from the foreground one.
			mManager.notify(TAG, ev.eventID, notification);
			Log.d(TAG, "send OK");
		return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "send failed");
		}
		return false;
	}
	
	/**
	 * Splits a yyyymmddhhmm value by integer division: /10000 leaves yyyymmdd and %10000 leaves
	 * hhmm, so hhmm 1830 gives hour 18 and minute 30. The month is reduced by one because Calendar
	 * months are zero-based.
	 */
	public void createAlarm(long yyyymmddhhmm)
	{
		Context context = getApplicationContext(); 
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Wake up the device to fire a one-time alarm at the given date and time
        Calendar alarmCal = java.util.Calendar.getInstance(); 

        // Clearing first zeroes the seconds and milliseconds, so the alarm fires exactly on the
        // minute.
        alarmCal.clear();
        int yyyymmdd = (int) (yyyymmddhhmm/10000);
        int hhmm = (int) (yyyymmddhhmm%10000);
        int day = yyyymmdd%100;
        int month = (yyyymmdd/100)%100 - 1;
        int year = yyyymmdd/10000;
        int hh = hhmm/100;
        int mm = hhmm%100;
        
        alarmCal.set(year, month, day, hh, mm);
       	Log.v(TAG, "createAlarm " + year + month + day + hh + mm);
        
    	Intent alarmIntent = new Intent(context, AlertAlarmUpdateReceiver.class);
    	// The request code is fixed at 1, so every alarm uses the same PendingIntent identity and
    	// scheduling a new one replaces any still pending.
    	PendingIntent pi = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_ONE_SHOT );

        am.set(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), pi);
	}
	
	static final String CHANNEL_ID = "hkcalendar";

	@TargetApi(Build.VERSION_CODES.O)
	static void createNotificationChannel(Context context) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			CharSequence name = CHANNEL_ID;
			String description = CHANNEL_ID;
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
			channel.setDescription(description);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
			
		}
	}	
	
	
    class ServiceWorker implements Runnable{
	    private int counter = -1;
	    public ServiceWorker(int counter){
		  this.counter = counter;
	    } 
	    /**
	     * The scan stops at the first alert later than now, so it treats the list from
	     * getEventByAlertDateTime as ordered by alert time, with every due event at the front.
	     */
	    public void run(){
		  
		  int curDate = Util.getTodayYYYYMMDD();
		  int curTime = Util.getCurTimeHHMM();
		  vEvents = dataProv.getEventByAlertDateTime();
		  vAlertMsg.clear();
		  for(int i=0; i<vEvents.size(); i++) {
			  EventItem ev = vEvents.get(i);
			  Log.v(TAG, "event " +ev.eventDate +"," + ev.eventAlertDateTime);

			  // Alert values are yyyymmddhhmm. /10000 keeps the date part and %10000 the hhmm
			  // time, for comparison with today's date and time.
			  long evAlertDate = ev.eventAlertDateTime/10000;  
			  long evAlertTime = ev.eventAlertDateTime%10000;
			  if (evAlertDate > curDate)
				  break;
			  if (evAlertDate == curDate) {
				  if (evAlertTime > curTime)
					  break;
				  vAlertMsg.add(ev);
			  } else {
				  vAlertMsg.add(ev);
			  }
		  }
	 
		  for(int i=0; i<vAlertMsg.size(); i++) {
			  EventItem ev = vAlertMsg.get(i);
			  if (sendAlert(ev)) {
				  // Only successfully sent alerts are cleared and saved; a failed one keeps its
				  // alert time in storage.
				  ev.eventAlertDateTime = 0;	// set alert time to 0
				  dataProv.updateEvent(ev);
			  }
		  }
		  
		  // The first event not collected sits at index vAlertMsg.size(), and its alert time
		  // becomes the next alarm. When every event was due, no alarm is set.
		  if(vAlertMsg.size() < vEvents.size()) {
			 EventItem ev = vEvents.get(vAlertMsg.size());	// schedule next alert
			 createAlarm(ev.eventAlertDateTime);			 	 
		  }


		  stopSelf();
		  return;
	  }
  }		
}
