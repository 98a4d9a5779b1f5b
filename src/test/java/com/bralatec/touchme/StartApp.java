/*
 * Finds the app's launcher activity through the package manager's launch intent, starts it with
 * Robolectric and prints its class, title and the text of each text view on screen. print walks
 * the decor view depth first, printing TextViews, which include buttons, and descending into
 * ViewGroups; any other view is skipped.
 */
package com.bralatec.touchme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what its first screen shows.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bralatec.touchme");
		// The class name comes from the launch intent, so the run follows whichever activity the
		// manifest marks as the launcher.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		System.out.println("activity: " + activity.getClass().getName());
		System.out.println("title: " + activity.getTitle());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("control: " + view.getClass().getSimpleName() + " \""
					+ ((TextView) view).getText() + "\"");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
