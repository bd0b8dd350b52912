/*
 * Test helper that drives MainMenu under Robolectric the way a user would. It cuts the network so
 * the menu shows its stored week. From there it taps views and opens whatever activity each tap
 * asks for. Every step first runs the main looper's queued work, then takes the next intent the
 * previous screen started, checks its class and builds that activity from it. Intents are consumed
 * in the order they were started, so each tap or start call has to match the next one in line.
 */
package com.demo.lol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user does: from the dashboard, by taps. */
final class Screens {

	private Screens() {
	}

	/**
	 * MainMenu with no active network, so it shows the stored week at once. In a fresh app this is
	 * the first start, which also starts S3_Notification.
	 */
	static MainMenu offlineFirstStart() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app sees itself as offline. This must happen before
		// buildActivity, because setup runs onCreate.
		shadowOf(cm).setActiveNetworkInfo(null);
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/** The offline dashboard once the first start's S3_Notification has been shown and left. */
	static MainMenu offlineDashboard() {
		MainMenu menu = offlineFirstStart();
		// Consumes the first start's S3_Notification intent, so a later start call sees the intent
		// after it.
		start(menu, S3_Notification.class).finish();
		return menu;
	}

	/** Taps the view and starts the activity that the tap asked for. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tap(Activity from, int viewId, Class<T> expected) {
		from.findViewById(viewId).performClick();
		return start(from, expected);
	}

	/**
	 * Runs the main looper first so that work a click posted gets to start its activity.
	 * getNextStartedActivity removes the intent it returns. If nothing was started it returns
	 * null, and the getComponent call then throws.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Activity from, Class<T> expected) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup takes the new activity through create, start and resume with this intent, so the
		// extras the sender put in reach it.
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Casts, so the id must name a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a list's filter, which runs on a thread of its own, to change the row count. */
	static void awaitFilter(ListView list, int before) throws InterruptedException {
		// Polls up to 100 times, 20 ms apart, which is about 2 s in all. It stops as soon as the
		// count differs from before. Running the looper after each sleep lets the filter's posted
		// result reach the adapter. At the limit it returns without failing, so the caller has to
		// check the count itself.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == before; i++) {
			Thread.sleep(20);
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(int button) {
		// button is a DialogInterface button constant such as BUTTON_POSITIVE. Idling afterwards
		// runs the work the click handler posted.
		dialog().getButton(button).performClick();
		idle();
	}
}
