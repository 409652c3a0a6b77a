/*
 * Base for Robolectric tests of the app. Before each test it starts StandInServer, points
 * DataHandler.DOMAIN at it and stores a signed-in user; after the test it stops the server.
 * Subclasses open screens with startApp, fromMenu and next, drive them with click, type, drag and
 * smsCode, and read results with text, toast, dialog and dialogMsg. The main looper does not run
 * on its own here, so waitFor and pass run it to deliver posted work and network replies.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.activity.MainActivity2;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ConstantManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, signed in as its user 1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Subclasses read what the server recorded through this field, such as smsCodes and
	 * applications.
	 */
	protected StandInServer server;

	/** The stand-in's port: any free one. */
	protected int port() {
		return 0;
	}

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(port());
		// DOMAIN is static and shared with the app, so it is reset before every test and before
		// any screen starts.
		DataHandler.DOMAIN = "http://127.0.0.1:" + server.port();
		signIn("1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The sign-in stand-in: the user record the app keeps under user_info. */
	protected void signIn(String id) {
		// commit writes synchronously, so the record is stored before the activity reads it; id
		// "1" stores {"id":"1"}.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(ConstantManager.USER_INFO, "{\"id\":\"" + id + "\"}").commit();
	}

	protected MainActivity2 startApp() throws Exception {
		// setup takes the activity through create, start and resume. The wait ends when
		// LoadStatusBox.success hides the box, and it times out if the first load fails.
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		waitFor(() -> main.findViewById(R.id.loadStatusBox).getVisibility() == View.GONE);
		return main;
	}

	/** Starts the app and opens a screen from the entry of its left menu. */
	protected <T extends Activity> T fromMenu(int entry, Class<T> cls) throws Exception {
		MainActivity2 main = startApp();
		click(main, entry);
		return next(main, cls);
	}

	/** Runs the main looper until cond holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		// 200 checks with 50 ms sleeps give the 10 s limit. The looper runs before each check, so
		// a condition that is already true returns without sleeping.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	protected static void pass(long millis) {
		// Moves the paused main looper's clock forward and runs what falls due; pass(0) runs only
		// what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the screen that from started last, as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the intent off the queue of started activities, so each start can be read only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A finger drag on v from y1 to y2: a pull down when y2 > y1, a pull up otherwise. */
	protected static void drag(View v, float y1, float y2) {
		drag(v, 20, y1, 20, y2);
	}

	protected static void drag(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// The fractions 0, 0.5, 1, 1 give a DOWN at the start, a MOVE halfway, then a MOVE and
			// an UP at the end, 10 ms apart; e.g. y 100 to 400 gives 100, 250, 400, 400.
			float f = Math.min(i, 2) / 2f;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
		}
	}

	/** Hands back the result that child set, as Android does when child finishes. */
	protected static void giveBack(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		// Delivers the child's result code and data to onActivityResult of from, matched by the
		// child's intent.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Asks for an SMS code with the button getcode and types the code the stand-in sent to phone. */
	protected void smsCode(Activity act, int getcode, String phone, int code) throws Exception {
		click(act, getcode);
		// Waits for the button to turn disabled before reading the code the server stored for
		// phone; code is the id of the field that receives it.
		waitFor(() -> !act.findViewById(getcode).isEnabled());
		type(act, code, server.smsCodes.get(phone));
	}

	protected static String toast() {
		// The latest toast in the test, which may come from an earlier step.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for one of UIManager's dialogs to show, and returns its message. */
	protected static String dialogMsg() throws Exception {
		// Requiring dialog_msg skips dialogs without a message view; a dialog still open from
		// earlier would also pass this check.
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.dialog_msg) != null);
		return text(dialog(), R.id.dialog_msg);
	}

	protected static String text(Object in, int id) {
		// in must be an Activity, a Dialog or a View, and the view found must be a TextView, or
		// the casts fail.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * Sets the text directly with no key events; TextWatchers still run.
	 */
	protected static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	protected static void click(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		// performClick runs the click handling at once, without any touch events.
		v.performClick();
	}
}
