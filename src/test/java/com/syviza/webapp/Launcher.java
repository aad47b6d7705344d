package com.syviza.webapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syviza.aiyou.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app the way the phone's launcher does, with Robolectric standing in for the phone,
 * and prints what the screen shows once the 200 ms network check has run.
 */
public class Launcher {
	public static void main(String[] args) {
		org.junit.runner.Result result = new JUnitCore().run(Host.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// WebActivity's Timer thread is not a daemon.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts the package's launcher activity and lets its 200 ms network check run. */
	static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return activity;
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		@Test
		public void start() throws Exception {
			Activity activity = launch();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				ShadowAlertDialog shown = shadowOf(dialog);
				System.out.println(shown.getTitle() + ": " + shown.getMessage());
			} else {
				WebView webView = activity.findViewById(R.id.wv);
				System.out.println(activity.getClass().getName() + " loaded "
						+ shadowOf(webView).getLastLoadedUrl());
			}
		}
	}
}
