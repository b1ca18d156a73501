// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only what HKCalendar calls.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad; the stand-in never calls them, since it never has an ad.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
