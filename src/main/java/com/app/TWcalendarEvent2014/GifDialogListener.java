/*
 * Button handler for GifDialog's dialog: the positive button opens whatever link GifDialog last
 * stored in Global.link through an ACTION_VIEW intent, and any other button does nothing here
 * beyond the dialog's own dismissal.
 */
package com.app.TWcalendarEvent2014;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public class GifDialogListener implements DialogInterface.OnClickListener {
	
	private static final String TAG = "GifDialogListener";
	private View promptView;
	private Context context;
	int defaultLang;
		
	public GifDialogListener(View promptView, Context context, int defaultLang) {
		this.promptView = promptView;
		this.context = context;
		this.defaultLang=defaultLang;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Log.v(TAG, "download app");
			
        	Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(Global.link));
    		// Starts the intent from the context passed at construction, the one the dialog was
    		// built with.
    		context.startActivity(intent);
			
			
	    }
	}

}
