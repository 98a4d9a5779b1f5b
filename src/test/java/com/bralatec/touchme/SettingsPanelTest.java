/*
 * Drives the floating settings panel and BrightActivity under Robolectric, checking that each
 * toggle changes the device setting it shows and swaps its icon to match. The @Before step puts
 * the device into a known state: brightness 100 in manual mode, rotation off, Wi-Fi on, the normal
 * ringer and GPS off. That state fixes which icons a freshly opened panel picks. Panels are
 * reached either through the main panel's right button or through openSettings, which rebuilds the
 * window each time. Assertions then read back background drawable ids, text colors, the stored
 * brightness step, system settings and the intent of the started activity; a nested camera shadow
 * lets one test make the torch's camera unavailable.
 */
package com.bralatec.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralatec.touchme.window_view.FloatWindowBigView;
import com.bralatec.touchme.window_view.FloatWindowSettingsView;
import com.bralatec.touchme.window_view.FloatWindowSmallView;
import com.bralatec.touchme.window_view.MyWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.List;

/** The settings panel and the brightness activity. */
public class SettingsPanelTest extends AppTestBase {

	private ContentResolver resolver;
	private AudioManager audio;

	/**
	 * Runs before each test so every test starts from the same settings; brightness 100 in manual
	 * mode is what makes a new panel show light_middle and step the next click to high.
	 */
	@Before
	public void setUpDevice() {
		resolver = app.getContentResolver();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
	}

	/**
	 * Removes any shown settings window before creating a new one, so the returned view has read
	 * the settings as they are now rather than being a panel opened earlier in the same test.
	 */
	private FloatWindowSettingsView openSettings() {
		MyWindowManager.removeSettingsWindow(app);
		MyWindowManager.createSettingsWindow(app);
		return shown(FloatWindowSettingsView.class);
	}

	/**
	 * Maps a child's background drawable to its resource id so it can be compared with R.drawable
	 * constants.
	 */
	private static int background(View panel, int id) {
		return resourceOf(panel.findViewById(id).getBackground());
	}

	private static int textColor(View panel, int id) {
		return ((TextView) panel.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Reads the brightness step the panel stores in the private "bright" preferences under "int";
	 * 0 means no step has been stored yet.
	 */
	private int brightnessStep() {
		return app.getSharedPreferences("bright", Context.MODE_PRIVATE).getInt("int", 0);
	}

	@Test
	public void settingsPanelShowsAndTogglesEachSetting() throws Exception {
		// Opening through the main panel's right button exercises the real navigation path, and
		// idle lets the queued window change run before the panel is looked up.
		openMainPanel().findViewById(R.id.rightBtn).performClick();
		idle();
		FloatWindowSettingsView panel = shown(FloatWindowSettingsView.class);
		assertEquals(R.drawable.light_middle, background(panel, R.id.btnLightness));
		assertEquals(R.drawable.ic_wifi_on, background(panel, R.id.btnWifi));
		assertEquals(R.drawable.ic_bluetooth_off, background(panel, R.id.btnBlueTooth));
		assertEquals(R.drawable.ic_gps_off, background(panel, R.id.btnGPS));
		assertEquals(R.drawable.ic_auto_orientation_off, background(panel, R.id.btnRotation));
		assertEquals(R.drawable.ic_ringer_normal, background(panel, R.id.btnVolume));
		assertEquals(R.drawable.ic_flashlight_off, background(panel, R.id.btnFlash));

		// Two flash clicks: the first lights the torch and turns its label white, the second
		// restores the off icon, so the torch stays off for the rest of the test.
		panel.findViewById(R.id.btnFlash).performClick();
		assertEquals(R.drawable.ic_flashlight_on, background(panel, R.id.btnFlash));
		assertEquals(Color.WHITE, textColor(panel, R.id.txtFlash));
		panel.findViewById(R.id.btnFlash).performClick();
		assertEquals(R.drawable.ic_flashlight_off, background(panel, R.id.btnFlash));

		// The Bluetooth click must enable the default adapter itself, not only swap the icon.
		panel.findViewById(R.id.btnBlueTooth).performClick();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(R.drawable.ic_bluetooth_on, background(panel, R.id.btnBlueTooth));

		// The GPS toggle shows up as the most recent broadcast, aimed at the system settings
		// widget provider with the data uri custom:3.
		panel.findViewById(R.id.btnGPS).performClick();
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		Intent gps = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.android.settings.widget.SettingsAppWidgetProvider", gps.getComponent().getClassName());
		assertEquals(Uri.parse("custom:3"), gps.getData());
		assertEquals(R.drawable.ic_gps_on, background(panel, R.id.btnGPS));

		// From brightness 100 one click moves to the high step: the setting becomes 254 and
		// BrightActivity is started with that same value as its brightness extra.
		panel.findViewById(R.id.btnLightness).performClick();
		assertEquals(254, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(R.drawable.light_hight, background(panel, R.id.btnLightness));
		Intent bright = nextStartedActivity();
		assertEquals(BrightActivity.class.getName(), bright.getComponent().getClassName());
		assertEquals(254, bright.getIntExtra("brightness", 0));

		// Rotation goes from 0, set in setUp, to 1 in ACCELEROMETER_ROTATION.
		panel.findViewById(R.id.btnRotation).performClick();
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(R.drawable.ic_auto_orientation_on, background(panel, R.id.btnRotation));

		// SDK 35 has no setMobileDataEnabled, so the toggle fails and the icon keeps its state.
		int mobile = background(panel, R.id.btnMobileNetwork);
		panel.findViewById(R.id.btnMobileNetwork).performClick();
		assertEquals(mobile, background(panel, R.id.btnMobileNetwork));

		// Wi-Fi, switched on in setUp, is switched off by one click.
		panel.findViewById(R.id.btnWifi).performClick();
		assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertEquals(R.drawable.ic_wifi_off, background(panel, R.id.btnWifi));

		// From the normal ringer set in setUp, one click lands on vibrate.
		panel.findViewById(R.id.btnVolume).performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

		// Back returns to the big floating view and removes the settings view.
		panel.findViewById(R.id.btnBack).performClick();
		idle();
		assertNotNull(shown(FloatWindowBigView.class));
		assertNull(shown(FloatWindowSettingsView.class));
	}

	@Test
	public void brightnessActivitySetsWindowAndFinishes() {
		// The click starts BrightActivity; building it from that same intent runs it with
		// brightness 254.
		openSettings().findViewById(R.id.btnLightness).performClick();
		BrightActivity activity = Robolectric.buildActivity(BrightActivity.class, nextStartedActivity())
				.setup().get();
		assertEquals(254, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
		// The window brightness is the setting scaled to 0..1, so 254 gives 254/255, about 0.996.
		assertEquals(254 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001);
		// Advancing the main looper by 20 ms is enough for the activity's delayed finish to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openingReadsBrightnessStep() {
		// Each row is {brightness, expected step, expected icon}: 80 maps to low step 2, 128 to
		// middle step 3 and 254 to high step 4, each read from a freshly opened panel.
		int[][] cases = {{80, 2, R.drawable.light_low}, {128, 3, R.drawable.light_middle},
				{254, 4, R.drawable.light_hight}};
		for (int[] c : cases) {
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, c[0]);
			assertEquals(c[2], background(openSettings(), R.id.btnLightness));
			assertEquals(c[1], brightnessStep());
		}
		// 255 matches no range and keeps the stored step.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
		openSettings();
		assertEquals(4, brightnessStep());
		// Auto mode overrides the range.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		// With the mode set to automatic, the opened panel shows the auto icon and stores step 1
		// even though the brightness is 255.
		assertEquals(R.drawable.light_auto, background(openSettings(), R.id.btnLightness));
		assertEquals(1, brightnessStep());
	}

	@Test
	public void lightnessButtonCyclesAutoLowMiddleHigh() throws Exception {
		// Starting from 200, clicks are expected to go auto (255, step 1), low (80, 2), middle
		// (128, 3), high (254, 4), and each click also starts BrightActivity with the new value.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		View button = openSettings().findViewById(R.id.btnLightness);
		int[][] cycle = {{255, 1, R.drawable.light_auto}, {80, 2, R.drawable.light_low},
				{128, 3, R.drawable.light_middle}, {254, 4, R.drawable.light_hight}};
		for (int[] c : cycle) {
			button.performClick();
			assertEquals(c[0], Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
			assertEquals(c[1], brightnessStep());
			assertEquals(c[2], resourceOf(button.getBackground()));
			assertEquals(c[0], nextStartedActivity().getIntExtra("brightness", 0));
		}
		// Passing through the auto step does not switch the brightness mode; it is left manual.
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
	}

	@Test
	public void brightActivityKeepsWindowBrightnessForZero() {
		// Brightness 0 is still written to the setting, but the window keeps -1, the default that
		// leaves the system brightness in charge.
		BrightActivity activity = Robolectric.buildActivity(BrightActivity.class,
				new Intent(app, BrightActivity.class).putExtra("brightness", 0)).setup().get();
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
		assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0);
	}

	@Test
	public void ringerCyclesNormalVibrateSilent() {
		// The ringer cycles normal, vibrate, silent and back to normal, so three clicks return it
		// to where setUp left it.
		View button = openSettings().findViewById(R.id.btnVolume);
		int[][] cycle = {{AudioManager.RINGER_MODE_VIBRATE, R.drawable.ic_ringer_vibration},
				{AudioManager.RINGER_MODE_SILENT, R.drawable.ic_ringer_silent},
				{AudioManager.RINGER_MODE_NORMAL, R.drawable.ic_ringer_normal}};
		for (int[] c : cycle) {
			button.performClick();
			assertEquals(c[0], audio.getRingerMode());
			assertEquals(c[1], resourceOf(button.getBackground()));
		}
	}

	@Test
	public void touchOutsideOrBackTurnsTorchOff() {
		FloatWindowSettingsView panel = openSettings();
		panel.findViewById(R.id.btnFlash).performClick();
		idle();
		// A down touch at (1, 1) counts as outside the panel: it turns the torch off, greys the
		// label to #777777 and, once idle, brings back the small floating view.
		touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(R.drawable.ic_flashlight_off, background(panel, R.id.btnFlash));
		assertEquals(Color.parseColor("#777777"), textColor(panel, R.id.txtFlash));
		idle();
		assertNotNull(shown(FloatWindowSmallView.class));

		panel = openSettings();
		panel.findViewById(R.id.btnFlash).performClick();
		// Back on a freshly opened panel also turns a lit torch off.
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(R.drawable.ic_flashlight_off, background(panel, R.id.btnFlash));
	}

	/** The back camera fails to open while another app holds it, and is null on a device without one. */
	@Implements(Camera.class)
	public static class ShadowUnavailableCamera extends ShadowCamera {
		/**
		 * Set by the test before each click; it is static, so it keeps its last value for any
		 * later test that uses this shadow.
		 */
		static boolean held;

		@Implementation
		protected static Camera open() {
			if (held) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowUnavailableCamera.class)
	public void torchStaysOffWhenNoCameraOpens() {
		View button = openSettings().findViewById(R.id.btnFlash);
		// In both cases the click must leave the icon on ic_flashlight_off.
		for (boolean held : new boolean[] {true, false}) {
			ShadowUnavailableCamera.held = held;
			button.performClick();
			assertEquals(R.drawable.ic_flashlight_off, resourceOf(button.getBackground()));
		}
	}
}
