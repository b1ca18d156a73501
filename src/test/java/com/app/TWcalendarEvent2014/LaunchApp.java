/*
 * Starts the app as the launcher would and dumps what appears on screen. The launch intent's
 * activity is built by class name, and each service it asked for is created and started by hand.
 * The main looper is polled for up to ten seconds for a dialog before the ad host is stopped. Then
 * the visible text of the activity and of any showing dialog is printed, and the decor view is
 * drawn into a PNG; nothing is asserted.
 */
package com.app.TWcalendarEvent2014;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the launcher as Android would, with the ad-host stand-in up, prints what shows
 * and draws it to target/launch.png. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		AdHostStandIn adHost = new AdHostStandIn(new File("stubs/adhost/www"));
		Application app = RuntimeEnvironment.getApplication();
		// The activity class comes from the manifest's launcher entry, not a fixed name.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

		// the host's part: create and start the services that the launch asked for
		Intent started;
		// Robolectric only records startService calls; building and starting each one here is what
		// runs it, and any services those start are drained by the same loop.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> svc = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
			Robolectric.buildService(svc, started).create().startCommand(0, 1);
		}
		// At most 100 waits of 100 ms, ending as soon as any dialog exists.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		adHost.stop();

		System.out.println("== " + cls.getSimpleName());
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		View root = activity.getWindow().getDecorView();
		// NATIVE graphics mode lets the view be drawn into real pixels at its laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== wrote target/launch.png");
	}

	private static void print(View view) {
		// Hidden views and everything under them are skipped, and each non-empty TextView is
		// printed on one line.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
