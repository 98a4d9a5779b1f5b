/*
 * Base for Robolectric tests that drive the app through its own UI. Each test gets the application
 * and its "down_note" preferences. startFloatingButton taps MainActivity's start button and then
 * runs the service the app asked for, and shown finds a floating view among those held by the
 * shadow WindowManager. After every test all floating windows are removed and displayTag is
 * cleared, because both live in static fields that would otherwise carry into the next test.
 */
package com.bralatec.touchme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bralatec.touchme.window_view.FloatWindowBigView;
import com.bralatec.touchme.window_view.FloatWindowService;
import com.bralatec.touchme.window_view.FloatWindowSmallView;
import com.bralatec.touchme.window_view.MyWindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** Starts the app the way a user does and finds its floating windows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application app;
	protected SharedPreferences notes;

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		// This is the same preferences file the app reads its switches and slots from, so tests
		// can seed and inspect them.
		notes = app.getSharedPreferences("down_note", Context.MODE_PRIVATE);
	}

	/** MyWindowManager keeps its windows in static fields, which outlive a test. */
	@After
	public void removeWindows() {
		// The order does not matter; each remove does nothing when its window is not shown.
		MyWindowManager.removeSmallWindow(app);
		MyWindowManager.removeBigWindow(app);
		MyWindowManager.removeBigWindow_usual(app);
		MyWindowManager.removeBigWindow_touchClick(app);
		MyWindowManager.removeSettingsWindow(app);
		FloatWindowService.displayTag = false;
	}

	protected MainActivity launch(Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist and
		// their click listeners are wired. A null intent gives the default launch intent.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Runs the service that the app asked to start, as the system would. */
	protected void runStartedService() {
		// This takes the oldest pending startService request and fails the test if that request
		// was not for FloatWindowService.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(FloatWindowService.class.getName(), intent.getComponent().getClassName());
		// startCommand runs onStartCommand, which adds the small button only while displayTag is
		// true.
		Robolectric.buildService(FloatWindowService.class, intent).create().startCommand(0, 1);
	}

	protected FloatWindowSmallView startFloatingButton() {
		launch(null).findViewById(R.id.start_float_window).performClick();
		runStartedService();
		return shown(FloatWindowSmallView.class);
	}

	protected FloatWindowBigView openMainPanel() {
		// A down and an up at the same raw point with no move in between count as a tap, which
		// replaces the small button with the main panel.
		touch(startFloatingButton(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(shown(FloatWindowSmallView.class), MotionEvent.ACTION_UP, 10, 10);
		return shown(FloatWindowBigView.class);
	}

	protected <T extends View> T shown(Class<T> type) {
		// shown returns the first added view of the type, or null when none is attached.
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = windowManager.getViews();
		for (View view : views) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	protected Intent nextStartedActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal and the meta state is 0. Dispatching directly to the
		// view means the raw coordinates equal x and y.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	protected static void idle() {
		// Advancing the main looper one second runs tasks the panels post with a delay, such as
		// closing after an animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	protected static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}
}
