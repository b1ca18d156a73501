/*
 * Dialog button listener that ignores every click it receives.
 */
package com.app.TWcalendarEvent2014;

import android.content.DialogInterface;

public class EmptyOnClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
