/*
 * Shows a dialog with an ad image that AdDialogDownload saved under the app's files directory,
 * rendered in a WebView. Touching the image opens the store page for the given package and closes
 * the dialog. The context and dialog are kept in static fields so the touch listener and bAppExist
 * can reach them, so only the most recent dialog is tracked.
 */
package com.app.TWcalendarEvent2014;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdDialog {
	private static final String TAG = "AdDialog";
	public static Context m_ctx;
	public static AlertDialog ad;
	
	public static void show(Context ctx, String app, String title, String imageFile) 
	{
		m_ctx = ctx;
		String OKbuttonText = "OK";
		String CancelbuttonText = "Cancel";
		LayoutInflater factory = LayoutInflater.from(ctx);
		final View view = factory.inflate(R.layout.addialog, null);
		
		WebView webview = (WebView) view.findViewById(R.id.webview);
		WebSettings ws = webview.getSettings();
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		
		// The touch listener reads Global.link back, so it must be set before the dialog can be
		// touched.
		Global.link = "market://details?id=" + app;
		String strDir = m_ctx.getFilesDir().getAbsolutePath() + "/TWCalendarEvent2014";	
		String sUrl = "file://" + strDir + "/" + imageFile;
		String html = "<html><body><object><embed src=\"" + sUrl + "\" width=\"100%\"/></object></body></html>";
		
		webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
		
		webview.clearCache(true);
		
	    webview.setOnTouchListener(new View.OnTouchListener() {
	      public boolean onTouch(View v, MotionEvent event) {
	    	  Log.v(TAG,"download app");
		      Intent intent = new Intent(Intent.ACTION_VIEW);
		      intent.setData(Uri.parse(Global.link)); 	
		      m_ctx.startActivity(intent);
		 	 ad.dismiss();
		 	 return true;	      
	      }
	    });
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setView(view);
		 
		GifDialogListener pl = new GifDialogListener(view, ctx, 0);
			    
		builder.setPositiveButton(OKbuttonText, pl);
		builder.setNegativeButton(CancelbuttonText, pl);
		 
		ad = builder.create();
		ad.show();
	}

	/**
	 * Returns whether a package is installed, since getPackageInfo throws NameNotFoundException
	 * for unknown names. It uses m_ctx, so show must have run first.
	 */
	private static boolean bAppExist(String packageName)
	{
		PackageManager pm = m_ctx.getPackageManager();
		try {
		    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e) {
		    return false;
		}
		return true;
	}
	
}
