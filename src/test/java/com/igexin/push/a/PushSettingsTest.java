/*
 * Checks how the push SDK's settings, held in static fields of j, come back from the config table
 * of pushsdk.db. Each test first runs PushManager.initialize, which opens that database and sets
 * the cipher key and ext folder in g. It then opens the same file itself so it can write rows
 * directly, pins the recorded version and clears the fields. The tests then call a.a().c() and
 * a.a().b() and assert which fields come back, covering saved nulls, a non-numeric row and the
 * encoded ext list.
 */
package com.igexin.push.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bralatec.touchme.MainActivity;
import com.igexin.push.core.g;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The push settings kept in the push SDK's config table. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private SQLiteDatabase database;

	@Before
	public void initialize() {
		PushManager.getInstance().initialize(app);
		database = app.openOrCreateDatabase("pushsdk.db", 0, null);
		// Pinning the version keeps the ext files in place; the last test lowers it to see them
		// deleted.
		g.P = "2.2.5.9";
		clear();
	}

	@After
	public void close() {
		database.close();
	}

	/** The settings are static, so each test starts them empty. */
	private static void clear() {
		// Only the fields these tests assert on are reset; the other settings keep whatever
		// earlier tests left.
		j.e = null;
		j.f = null;
		j.g = null;
		j.j = null;
		j.t = null;
		j.x = null;
	}

	/**
	 * Replaces the config row with this id; a byte[] is stored as a blob and anything else is cast
	 * to String, so other types throw ClassCastException.
	 */
	private void putRow(int id, Object value) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		if (value instanceof byte[]) {
			values.put("value", (byte[]) value);
		} else {
			values.put("value", (String) value);
		}
		database.replace("config", null, values);
	}

	@Test
	public void savedSettingsLoadAtAppStart() {
		j.e = 5;
		j.g = 7L;
		j.j = true;
		j.t = 9L;
		a.a().c();
		clear();
		// Starting MainActivity is expected to bring the values back as the app's own startup
		// does.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(Integer.valueOf(5), j.e);
		assertEquals(Long.valueOf(7), j.g);
		assertEquals(Boolean.TRUE, j.j);
		assertEquals(Long.valueOf(9), j.t);
	}

	@Test
	public void savedNullComesBackNullOnlyForFirstThreeIds() {
		// Running c while every field is null means the later b must turn e, f and g back to null,
		// while j keeps the value set after that.
		a.a().c();
		j.e = 1;
		j.f = 2;
		j.g = 3L;
		j.j = true;
		a.a().b();
		assertNull(j.e);
		assertNull(j.f);
		assertNull(j.g);
		assertEquals(Boolean.TRUE, j.j);
	}

	@Test
	public void nonNumericFirstIdStopsLoad() {
		j.j = true;
		a.a().c();
		// Row 1 holding "abc" instead of a number ends the load there: e keeps 7, and j, stored as
		// true, stays null.
		putRow(1, "abc");
		clear();
		j.e = 7;
		a.a().b();
		assertEquals(Integer.valueOf(7), j.e);
		assertNull(j.j);
	}

	@Test
	public void extListIsDecodedAndItsFilesDeletedOnNewVersion() throws Exception {
		// Row 20 holds the JSON encoded by the cipher under key g.D, which initialize set to the
		// package name.
		putRow(20, com.igexin.a.a.a.a.a("{\"k\":\"ext.jar\"}".getBytes(), g.D));
		File ext = new File(g.ac, "ext.jar");
		ext.createNewFile();
		a.a().b();
		assertEquals("ext.jar", j.x.b().get("k").c());
		assertTrue(ext.exists());

		g.P = "2.2.5.8";
		a.a().b();
		assertFalse(ext.exists());
		assertEquals("2.2.5.9", g.P);
	}
}
