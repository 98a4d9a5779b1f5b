/*
 * Android helpers that convert between dp and pixels by display density, vibrate the device, and
 * create folders under the external storage root, with getSDCardPath giving the shared TouchMe
 * folder used by the log helpers.
 */
package com.bralatec.touchme.util;

import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;

import java.io.File;

public class Tool {
	public static final String SDCARD_FILE_DIR = "SystemControl";
	private static final String LOG_FOLDER = "TouchMe";
	public static final String TRACE_LOG_DIR = SDCARD_FILE_DIR + File.separator
			+ "TraceLog";

	public static final String TRACE_LOG = "TraceLog.txt";


	/*
	 * 
	 * dip 转换 px
	 */

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, cast to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static void Vibrate(Context context, long milliseconds) {
		Vibrator vib = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	public static String mkDir(String name) {
		String sdCardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + name;
		File file = new File(sdCardPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Creates missing parents too and returns the absolute path with a trailing separator, so
		// callers append a file name directly.
		return file.getAbsolutePath() + File.separator;
	}

	public static String getSDCardPath() {
		return mkDir(LOG_FOLDER);
	}

	
}
