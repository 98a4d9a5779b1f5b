/*
 * Exercises SelectAppActivity in both modes, with two fake launcher apps added to the shadow
 * PackageManager before each test. In bind mode, reached from a favourites slot, the tapped app's
 * "package:activity" string is stored under the slot's preference key and its icon is saved
 * through DrawableOper. In launch mode, reached from the apps panel, which sets selectAPP to true,
 * the tapped app is started instead. Back reopens whichever panel matches the mode.
 */
package com.bralatec.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.bralatec.touchme.db.DrawableOper;
import com.bralatec.touchme.window_view.FloatWindowBigView_touchClick;
import com.bralatec.touchme.window_view.FloatWindowBigView_usual;
import com.bralatec.touchme.window_view.FloatWindowSmallView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The app picker, binding a favourites slot or launching an app. */
public class SelectAppActivityTest extends AppTestBase {

	@Before
	public void installApps() {
		// Zeta is added before Alpha, so the sorted order checked later must come from the
		// picker's own sorting by label.
		install("com.example.zeta", "Zeta");
		install("com.example.alpha", "Alpha");
	}

	private void install(String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		// packageName plus this activity name make up the component that is stored and later
		// launched.
		info.activityInfo.name = pkg + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.nonLocalizedLabel = label;
		// The apps are registered under the MAIN/LAUNCHER query, which is the set of apps the
		// picker lists.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	private SelectAppActivity startPicker(Intent intent) {
		assertEquals(SelectAppActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SelectAppActivity.class, intent).setup().get();
	}

	private static String label(GridView grid, int position) {
		// A fresh item view is built through the adapter so its label can be read without laying
		// out the grid.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.textview))
				.getText().toString();
	}

	@Test
	public void bindModeFillsSlotWithTappedApp() {
		openMainPanel().findViewById(R.id.leftBtn).performClick();
		idle();
		shown(FloatWindowBigView_usual.class).findViewById(R.id.up).performClick();
		SelectAppActivity picker = startPicker(nextStartedActivity());
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		assertEquals(4, grid.getNumColumns());
		assertEquals("Alpha", label(grid, 0));
		assertEquals("Zeta", label(grid, grid.getAdapter().getCount() - 1));

		// Position 0 is Alpha after sorting, and the "up" slot is number 2.
		grid.performItemClick(null, 0, 0);
		assertEquals("com.example.alpha:com.example.alpha.Main", notes.getString("up", null));
		assertNotNull(new DrawableOper(app).selectSingleDrw(2));
		assertTrue(picker.isFinishing());
		FloatWindowBigView_usual panel = shown(FloatWindowBigView_usual.class);
		assertNotNull(panel);
		// The slot no longer shows the empty-favourite image.
		assertNotEquals(R.drawable.ic_favor_null, resourceOf(panel.findViewById(R.id.up).getBackground()));

		panel.findViewById(R.id.up).performClick();
		assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"),
				nextStartedActivity().getComponent());
	}

	@Test
	public void backReopensFavouritesPanel() {
		SelectAppActivity picker = startPicker(new Intent(app, SelectAppActivity.class));
		picker.findViewById(R.id.BackBtn).performClick();
		assertTrue(picker.isFinishing());
		assertNotNull(shown(FloatWindowBigView_usual.class));
		// Back with selectAPP unset reopens the favourites panel and resets "first" to 0.
		assertEquals(0, notes.getInt("first", -1));
	}

	@Test
	public void launchModeStartsTappedApp() {
		openMainPanel().findViewById(R.id.btnApp).performClick();
		idle();
		shown(FloatWindowBigView_touchClick.class).findViewById(R.id.btnApp).performClick();
		// The apps panel button sets selectAPP, which puts the picker in launch mode.
		assertTrue(notes.getBoolean("selectAPP", false));
		assertNull(shown(FloatWindowBigView_touchClick.class));
		assertNotNull(shown(FloatWindowSmallView.class));
		SelectAppActivity picker = startPicker(nextStartedActivity());

		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"),
				nextStartedActivity().getComponent());
		assertTrue(picker.isFinishing());

		// selectAPP is still true, so Back here reopens the apps panel instead of the favourites
		// panel, and it replaces the small button.
		SelectAppActivity again = startPicker(new Intent(app, SelectAppActivity.class));
		again.findViewById(R.id.BackBtn).performClick();
		assertNotNull(shown(FloatWindowBigView_touchClick.class));
		assertNull(shown(FloatWindowSmallView.class));
	}

	@Test
	public void slotOutsideOneToEightStoresNothing() {
		// Slot 9 lies outside the numbers 1 to 8, so tapping an app stores no slot string.
		FloatWindowBigView_usual.IMTE_FLAG = 9;
		SelectAppActivity picker = startPicker(new Intent(app, SelectAppActivity.class));
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// Every stored value is scanned for the fake apps' package prefix, whatever its key.
		for (Object value : notes.getAll().values()) {
			assertFalse(String.valueOf(value).startsWith("com.example"));
		}
		assertTrue(picker.isFinishing());
		assertNotNull(shown(FloatWindowBigView_usual.class));
	}
}
