/*
 * Background service that fetches the ad list and saves any listed image not already on disk under
 * the app's files directory, then notifies MonthView through its handler. Each start spawns a
 * ServiceWorker thread in a shared thread group. The worker reads the list into
 * Global.vAdDialogData, downloads missing images one by one, posts the message and stops the
 * service. onDestroy interrupts the whole group.
 */
package com.app.TWcalendarEvent2014;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/***************************************************************
 * Downloads the ad list and the ad images that are not yet stored locally
 *
 */

public class AdDialogDownload extends Service 
{
	public final static String TAG = "AdDialogDownload";
	private ThreadGroup myThreads = new ThreadGroup("ServiceWorker");
	
	public void onCreate(){
		super.onCreate();
		Log.v(TAG,"in onCreate()");
	}

	/**
	 * Returns START_STICKY so the system may restart the service after killing it. Each call
	 * launches another worker thread.
	 */
	public int onStartCommand(Intent intent, int flags, int startId){
		super.onStartCommand(intent, flags, startId);
		int counter = 1;
		Log.v(TAG,"in onStartCommand");		
		new Thread(myThreads, new ServiceWorker(counter),"AdService").start();
		return START_STICKY;
	}
	
	
	/**
	 * The message is dropped when MonthView has no handler registered.
	 */
	public void sendMsg()
	{
		Message m = new Message();
		m.what = MonthView.MSG_AD_DOWNLOADED;
		if (MonthView.myHandler != null) {
			MonthView.myHandler.sendMessage(m);
		}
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

	/**
	 * Rebuilds Global.vAdDialogData from the list. Each non-blank line is split on ';', and fields
	 * 1 to 3 lose their first 4, 6 and 6 characters to give the app, image file and title. Any
	 * exception, such as a line with too few fields, ends reading but keeps the entries added so
	 * far. Returns true once at least one entry was added.
	 */
	public boolean readAdServicePage()
	{
		BufferedReader in = null;
		boolean bAvail = false;
		try {
			Global.vAdDialogData.clear();
			URL url = new URL("http://www.adhost.example/ad/twcalendarevent2014/adlist.txt");
			in = new BufferedReader(new InputStreamReader(url.openStream()));

			while (true)
	       	{
				String sAd = in.readLine();
				if (sAd == null)
					break;
				
				Log.v(TAG,"readServicePage " + sAd);
				sAd = sAd.trim();
				if (sAd.length() > 0)
				{
					String [] ad = sAd.split(";");
					
					AdDialogData addata = new AdDialogData();
					addata.app = ad[1].substring(4);
					addata.imagefile = ad[2].substring(6);
					addata.title = ad[3].substring(6);
			
					Global.vAdDialogData.add(addata);
					bAvail = true;
				}
	       	}
	       
			in.close();
       	} catch (Exception e) {
			e.printStackTrace();
       	} finally {
			   if (in != null) {
				   try {
					   in.close();
				   } catch (IOException e) {
					   e.printStackTrace();
				   }
			   }
       	}
		return bAvail;
	}
	
	private void downloadFile(String filename)
	{
	    try{
			String strDir = getFilesDir().getAbsolutePath() + "/TWCalendarEvent2014";	        
	        File dir = new File(strDir);
	        String fullpath = strDir + "/" + filename;
	        File outFile = new File(fullpath);
	        // Rejects names whose resolved path leaves the download directory, for example "../x",
	        // so a list entry can only write inside it.
	        if (!outFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				Log.v(TAG,"downloadFile invalid name " + filename);
	        	return;
	        }

	        String strurl = "http://www.adhost.example/ad/twcalendarevent2014/" + filename;
	        URL u = new URL(strurl);
	        InputStream is = u.openStream();
	        try {
	        	DataInputStream dis = new DataInputStream(is);

	        	byte[] buffer = new byte[1024]; 
	        	int length;

	        	if (!dir.exists()) {
	        		dir.mkdirs(); 	// dir.mkdir() only create one level subdir
	        	}
	        
	        	FileOutputStream fos = new FileOutputStream(outFile);
	        	try {
	        		// read returns -1 at the end of the stream, which ends the loop.
	        		while ((length = dis.read(buffer))>0) {
	        			fos.write(buffer, 0, length);
	        			Log.v(TAG,"downloadFile " + strurl + " " + length);
	        		}
	        	} finally {
	        		fos.close();
	        	}
	        } catch (IOException e) {
	        	// A broken download leaves no partial image, so the next run fetches it again.
	        	outFile.delete();
	        	throw e;
	        } finally {
	        	is.close();
	        }
			Log.v(TAG,"downloadFile complete");
	    }
	    catch(Exception e){
			e.printStackTrace();
	    }
	}

	/**
	 * Only checks that the file is present, so a file that exists is never fetched again even if
	 * its content changed on the server.
	 */
	private boolean fileExist(String filename)
	{
		try {
			String strDir = getFilesDir().getAbsolutePath() + "/TWCalendarEvent2014";
			String fullpath = strDir + "/" + filename;
			File file = new File(fullpath);
			Log.v(TAG,"fileExist " + fullpath);
			if(file.exists())
				return true;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	  class ServiceWorker implements Runnable{
		  private int counter = -1;
		  public ServiceWorker(int counter){
			  this.counter = counter;
		  } 
		  /**
		   * Downloads happen before sendMsg, so MonthView is notified only after every missing
		   * image has been tried. stopSelf then ends the service.
		   */
		  public void run(){
			  readAdServicePage();
			  for(int i=0; i<Global.vAdDialogData.size(); i++) {
				  AdDialogData addata = Global.vAdDialogData.get(i);
				  if(!fileExist(addata.imagefile))
					  downloadFile(addata.imagefile);
			  }

			  sendMsg();

			  stopSelf();
			  return;
		  }
	  }		
}
