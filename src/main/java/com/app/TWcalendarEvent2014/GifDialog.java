/*
 * Shows a promotional dialog for another app. The event id selects a package to check and a GIF
 * asset; if that package is not installed, the GIF is embedded in a WebView inside an AlertDialog.
 * The store link goes into Global.link, which both the WebView touch handler and
 * GifDialogListener's positive button open. The context and the dialog are kept in static fields
 * so the touch handler and bAppExist can reach them. Nothing is shown when the package is
 * installed or the id matches no branch.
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

public class GifDialog {
	private static final String TAG = "GifDialog";
	public static Context m_ctx;
	public static AlertDialog ad;
	
	public static void show (Context context, int event_id) {
		
		// Must be set before bAppExist runs, because it gets the package manager from this
		// context.
		m_ctx = context;
	
		int defaultLang = 0;
		
		String title="";
		String OKbuttonText = "OK";
		String CancelbuttonText = "Cancel";
		
		// this is set the view from XML inside AlertDialog
		LayoutInflater li = LayoutInflater.from(context);
		View promptView = li.inflate(R.layout.gifdialog, null);
		
		//setup webview//////////////////////////////////////////////////////////////////
		
		WebView wv = (WebView) promptView.findViewById(R.id.webview);
		WebSettings wvSettings = wv.getSettings();
		// A wide viewport together with overview mode scales the picture to the view's width.
		wvSettings.setUseWideViewPort(true);
		//show full picture
		wvSettings.setLoadWithOverviewMode(true);
		
		//zoom
		wvSettings.setBuiltInZoomControls(false);
		wvSettings.setSupportZoom(false);

		String htmlTxt = "";
		String sImgName = "";
		String sUrl = "";
		boolean bAppExist = false;
		// Each branch sets the title, link and image only when its package is missing; an image
		// name that stays empty skips the whole dialog below.
		if (event_id==202) {
			//featured: good morning
			bAppExist = bAppExist("com.samplestudio.goodmorning");
			if (!bAppExist) {
				title = "Try our Good Morning Card, GIF and Video";
				Global.link = "market://details?id=com.samplestudio.goodmorning";
				sImgName = "gifdialog_gm.gif";
			}

		} else if (event_id==203) {
			//good night
			bAppExist = bAppExist("com.samplestudio.goodnight2014");
			if (!bAppExist) {
				title = "Try our Good Night Card, GIF and Video";
				Global.link = "market://details?id=com.samplestudio.goodnight2014";
				sImgName = "gifdialog_gn.gif";
			}

		} else if (event_id==201) {
			//happy birthday
			bAppExist = bAppExist("com.samplestudio.happybirthday");
			if (!bAppExist) {
				title = "Try our Happy Birthday Card, GIF and Video";
				Global.link = "market://details?id=com.samplestudio.happybirthday";
				sImgName = "gifdialog_hb.gif";
			}	

		} else if (event_id==204) {
			//happy birthday card and frame
			bAppExist = bAppExist("com.samplestudio.happybirthday2");
			if (!bAppExist) {
				title = "Try our Happy Birthday Card and Frame";
				Global.link = "market://details?id=com.samplestudio.happybirthday2";
				sImgName = "gifdialog_hb2.gif";
			}	
		} else if (event_id==205) {
			//happybirthday video
			bAppExist = bAppExist("com.samplestudio.happybirthdayvideo");
			if (!bAppExist) {
				title = "Try our Happy Birthday Video";
				Global.link = "market://details?id=com.samplestudio.happybirthdayvideo";
				sImgName = "gifdialog_hbvideo.gif";
			}	
		} else if (event_id==206) {
			//photo stickers
			bAppExist = bAppExist("com.samplestudio.arphotosticker");
			if (!bAppExist) {
				title = "Try our AR (Augmented Reality) Photo Sticker";
				Global.link = "market://details?id=com.samplestudio.arphotosticker";
				sImgName = "gifdialog_arphotosticker.gif";
			}	
		} else if (event_id==207) {
			//photo frame
			bAppExist = bAppExist("com.samplestudio.festivalphotoframe");
			if (!bAppExist) {
				title = "Try our GIF Photo Card";
				Global.link = "market://details?id=com.samplestudio.festivalphotoframe";
				sImgName = "gifdialog_fpf.gif";
			}	
		} else if (event_id==208) {
			//Video Confetti
			bAppExist = bAppExist("com.samplestudio.confetti");
			if (!bAppExist) {
				title = "Try our Video Confetti";
				Global.link = "market://details?id=com.samplestudio.confetti";
				sImgName = "gifdialog_confetti.gif";
			}	
		} else if (event_id==209) {
			//Christmas video
			bAppExist = bAppExist("com.samplestudio.christmasvideo");
			if (!bAppExist) {
				title = "Try Christmas / New Year 2019 Video";
				Global.link = "market://details?id=com.samplestudio.christmasvideo";
				sImgName = "gifdialog_christmasvideo.gif";
			}	
		}
		
		if (sImgName.length() != 0) {
			// The GIF is wrapped in an HTML embed so it can be drawn at the full width of the
			// view.
			sUrl = "file:///android_asset/"+sImgName;
  
			htmlTxt = "<html><body>"	
				+ "<object>"
		        + "<embed src=\"" + sUrl + "\"" 
		        + " width=\"100%\"/>"
	            + "</object>"
				+ "</body></html>";
			 
			wv.loadDataWithBaseURL("file:///android_asset/", htmlTxt, "text/html", "UTF-8", null);
			
			wv.clearCache(true);
			
	    	// Any touch on the picture, not only a tap, opens the store link and closes the
	    	// dialog; returning true consumes the event.
	    	wv.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
			    	Log.v(TAG, "download app");
			    
			    	Intent intent = new Intent(Intent.ACTION_VIEW);
		    		intent.setData(Uri.parse(Global.link));
		    		m_ctx.startActivity(intent);

			    	// ad is assigned below before show is called, so it is set by the time a touch
			    	// can arrive.
			    	ad.dismiss();

					return true;
				}
				
			});
	
	    
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setTitle(title);
	
			ab.setView(promptView);
			
			// One listener serves both buttons; it acts only on the positive one, while Cancel
			// just closes the dialog.
			GifDialogListener listener = new GifDialogListener(promptView, context, defaultLang);
			
			// add "Yes" button
			ab.setPositiveButton(OKbuttonText, listener);
	
			// add "No" button
			ab.setNegativeButton(CancelbuttonText, listener);
	
			ad = ab.create();
			ad.show();
		    
		}
	}
	
  	/**
  	 * Asks PackageManager for the package; a NameNotFoundException is the only thing that marks it
  	 * absent.
  	 */
  	private static boolean bAppExist(String packageName) {

		boolean bProExist = true;
  		
        PackageManager pm = m_ctx.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        	bProExist = false;
        }
        
        return bProExist;
		
	}	
  	
}
