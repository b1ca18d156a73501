/*
 * Drives the ad download from start to finish under Robolectric. Each test starts AdHostStandIn
 * over a folder of files and opens MonthView, which asks for BootService and then
 * AdDialogDownload. The test runs the download service itself until it stops, then checks
 * Global.vAdDialogData, the files in the app's ad folder and the ad dialog. The host is stopped in
 * finally, so a failed launch does not leave it running for the next test.
 */
package com.app.TWcalendarEvent2014;

import static com.app.TWcalendarEvent2014.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * J9: the ad list and images downloaded from the ad host, then shown in the month view.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * The folder under the app's files directory where the download stores images; the asserts
	 * compare against files in it.
	 */
	private static File adFolder() {
		return new File(app().getFilesDir(), "TWCalendarEvent2014");
	}

	/**
	 * Opens the month view, which asks for the download, and runs the service as the host would.
	 */
	private static MonthView launchAndDownload() throws InterruptedException {
		// Language 0, the one the other test classes set in their english() setup, so the dialog
		// title compared later is the English one.
		language(0);
		MonthView a = Robolectric.buildActivity(MonthView.class).setup().get();
		// The two start requests come in this order, and the second one's intent is reused to
		// build the download service.
		assertStarts(BootService.class, nextService());
		Intent download = nextService();
		assertStarts(AdDialogDownload.class, download);
		ServiceController<AdDialogDownload> c = Robolectric.buildService(AdDialogDownload.class, download).create().startCommand(0, 1);
		// The download finishes only after startCommand returns, so the test waits until the
		// service has stopped itself, then idles the main looper so the results reach the month
		// view and its dialog.
		await(() -> shadowOf(c.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void downloadedAdShowsInTheMonthView() throws Exception {
		AdHostStandIn host = new AdHostStandIn(new File("stubs/adhost/www"));
		MonthView a;
		try {
			a = launchAndDownload();
		} finally {
			host.stop();
		}
		// The served list holds two ads: the first names app com.example.adone, the second image
		// ad_two.gif, and the first image must arrive byte for byte.
		assertEquals(2, Global.vAdDialogData.size());
		assertEquals("com.example.adone", Global.vAdDialogData.get(0).app);
		assertEquals("ad_two.gif", Global.vAdDialogData.get(1).imagefile);
		assertArrayEquals(Files.readAllBytes(new File("stubs/adhost/www/ad_one.gif").toPath()), Files.readAllBytes(new File(adFolder(), "ad_one.gif").toPath()));
		assertTrue(new File(adFolder(), "ad_two.gif").isFile());

		// The dialog shown after the download is the second ad's, so its title, image and store
		// link all belong to ad two.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Try Ad Two", shadowOf(dialog).getTitle().toString());
		WebView web = (WebView) dialog.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("file://" + adFolder().getAbsolutePath() + "/ad_two.gif"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.example.adtwo", nextActivity().getDataString());

		// a tap on the image opens the store too; Cancel just closes
		AdDialog.show(a, "com.example.adone", "Try Ad One", "ad_one.gif");
		web = (WebView) AdDialog.ad.findViewById(R.id.webview);
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the image opens the store and closes the dialog.
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("market://details?id=com.example.adone", nextActivity().getDataString());
		assertFalse(AdDialog.ad.isShowing());
		AdDialog.show(a, "com.example.adone", "Try Ad One", "ad_one.gif");
		AdDialog.ad.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AdDialog.ad.isShowing());
		assertNull(nextActivity());
	}

	@Test
	public void storedImagesStayAndNamesOutsideTheFolderAreRefused() throws Exception {
		adFolder().mkdirs();
		Files.write(new File(adFolder(), "ad_one.gif").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		AdHostStandIn host = new AdHostStandIn(new File("stubs/adhost/www"));
		try {
			launchAndDownload();
			// Two requests, the list and ad_two.gif: the stored ad_one.gif is not fetched, so its
			// content stays "kept".
			assertEquals(2, host.requests);
		} finally {
			host.stop();
		}
		assertEquals("kept", new String(Files.readAllBytes(new File(adFolder(), "ad_one.gif").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(adFolder(), "ad_two.gif").isFile());

		// A fresh host folder whose only ad names ../x.gif, with an x.gif placed one level above
		// it so the name would lead to a real file.
		File www = Files.createTempDirectory("adhost").toFile();
		Files.write(new File(www, "adlist.txt").toPath(), "1;app=com.example.bad;image=../x.gif;title=Bad\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(www.getParentFile(), "x.gif").toPath(), "outside".getBytes(StandardCharsets.UTF_8));
		host = new AdHostStandIn(www);
		try {
			launchAndDownload();
			// Only the list is requested; the image whose name leaves the folder is not
			// downloaded, and nothing lands beside the ad folder.
			assertEquals(1, host.requests);
		} finally {
			host.stop();
		}
		assertFalse(new File(app().getFilesDir(), "x.gif").exists());
	}

	@Test
	public void hostDownShowsNoDialog() throws Exception {
		// The host is stopped before the launch, so the download fails; the month view must stay
		// open with an empty ad list and no dialog.
		new AdHostStandIn(new File("stubs/adhost/www")).stop();
		MonthView a = launchAndDownload();
		assertTrue(Global.vAdDialogData.isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(a.isFinishing());
	}
}
