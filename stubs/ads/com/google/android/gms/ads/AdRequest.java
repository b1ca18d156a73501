// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only what HKCalendar calls.
package com.google.android.gms.ads;

/**
 * A request for an ad; the stand-in keeps nothing of it.
 */
public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	private AdRequest() {
	}

	public static class Builder {
		/**
		 * Ignores the id; the SDK records it as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
