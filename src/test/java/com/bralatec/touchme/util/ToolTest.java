/*
 * Checks Tool's dp and px conversion at hdpi density, and its helper that creates a folder under
 * external storage.
 */
package com.bralatec.touchme.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The helpers. */
@RunWith(RobolectricTestRunner.class)
public class ToolTest {

	@Test
	@Config(qualifiers = "hdpi")
	public void dipConversionRoundsAtDensityOneAndAHalf() {
		Application app = RuntimeEnvironment.getApplication();
		// At density 1.5, 3 dp is 4.5 px, which comes out as 5, and 5 px is about 3.33 dp, which
		// comes out as 3.
		assertEquals(5, Tool.dip2px(app, 3));
		assertEquals(3, Tool.px2dip(app, 5));
	}

	@Test
	public void mkDirMakesFolderUnderExternalStorage() {
		// The returned path is absolute and ends with a separator, and the folder exists
		// afterwards.
		String path = Tool.mkDir("touchme_test");
		assertEquals(new File(Environment.getExternalStorageDirectory(), "touchme_test").getAbsolutePath()
				+ File.separator, path);
		assertTrue(new File(path).isDirectory());
	}
}
