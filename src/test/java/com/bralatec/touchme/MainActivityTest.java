package com.bralatec.touchme;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsSettingsScreen() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bralatec.touchme");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertTrue(launch.getComponent().getClassName().equals(MainActivity.class.getName()));
		assertNotNull(activity.findViewById(R.id.toggleButton));
		assertNotNull(activity.findViewById(R.id.start_float_window));
		assertNotNull(activity.findViewById(R.id.touchMeExit));
	}
}
