/*
 * Drives MainActivity, the settings screen, through Robolectric. A launch records the screen size
 * in "down_note" unless the intent has a "set" extra, and the drag switch flips dragTag and its
 * image. Start sets displayTag and asks for FloatWindowService unless a floating window is already
 * showing. Exit stops that service and kills the process.
 */
package com.bralatec.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import com.bralatec.touchme.window_view.FloatWindowService;
import com.bralatec.touchme.window_view.FloatWindowSmallView;
import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** The settings screen, its drag switch, its start and exit buttons. */
public class MainActivityTest extends AppTestBase {

	@Test
	public void launcherOpensSettingsScreen() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launcher intent must resolve to MainActivity.
		MainActivity activity = launch(launch);

		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_CUSTOM_TITLE));
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// On a plain launch, widthScreen, heightScreen and width all equal the display's pixels; a
		// delta of 0 demands an exact match.
		assertEquals(dm.widthPixels, notes.getFloat("widthScreen", 0), 0);
		assertEquals(dm.heightPixels, notes.getFloat("heightScreen", 0), 0);
		assertEquals(dm.widthPixels, notes.getFloat("width", 0), 0);
		assertEquals(R.drawable.switch_unselected,
				resourceOf(activity.findViewById(R.id.toggleButton).getBackground()));
		assertTrue(((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView);
		// The launch also creates the pushsdk database file.
		assertTrue(app.getDatabasePath("pushsdk.db").exists());
		assertNotNull(activity.findViewById(R.id.start_float_window));
		assertNotNull(activity.findViewById(R.id.touchMeExit));
	}

	@Test
	public void setExtraKeepsStoredScreenSize() {
		// The stored values 1 and 2 match no real screen size. They prove that a "set" launch
		// leaves both untouched while width is still refreshed.
		notes.edit().putFloat("widthScreen", 1).putFloat("heightScreen", 2).commit();
		launch(new Intent(app, MainActivity.class).putExtra("set", 1));
		assertEquals(1, notes.getFloat("widthScreen", 0), 0);
		assertEquals(2, notes.getFloat("heightScreen", 0), 0);
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, notes.getFloat("width", 0), 0);
	}

	@Test
	public void dragSwitchFlipsFlagAndImage() {
		MainActivity activity = launch(null);
		// dragTag defaults to true, so the first click turns it off and the second click turns it
		// back on.
		activity.findViewById(R.id.toggleButton).performClick();
		assertFalse(notes.getBoolean("dragTag", true));
		assertEquals(R.drawable.switch_selected,
				resourceOf(activity.findViewById(R.id.toggleButton).getBackground()));
		activity.findViewById(R.id.toggleButton).performClick();
		assertTrue(notes.getBoolean("dragTag", false));
		assertEquals(R.drawable.switch_unselected,
				resourceOf(activity.findViewById(R.id.toggleButton).getBackground()));
	}

	@Test
	public void startButtonShowsFloatingButton() {
		MainActivity activity = launch(null);
		activity.findViewById(R.id.start_float_window).performClick();
		// The activity finishes and sets the flag at once; the small button appears only once the
		// requested service is run.
		assertTrue(activity.isFinishing());
		assertTrue(FloatWindowService.displayTag);
		runStartedService();
		assertNotNull(shown(FloatWindowSmallView.class));

		// With a window showing, the button only finishes.
		MainActivity again = launch(null);
		again.findViewById(R.id.start_float_window).performClick();
		assertTrue(again.isFinishing());
		// No service is requested, which reflects the isWindowShowing check.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void exitStopsServiceAndKillsProcess() {
		launch(null).findViewById(R.id.touchMeExit).performClick();
		assertEquals(FloatWindowService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// ShadowProcess records killProcess calls, so the test process survives.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
