/*
 * Wraps Android logging under a default tag and also appends timestamped lines to text files in
 * the app's external "log" folder, rotating a file once it passes 5 KB. The log2sd overloads map a
 * type or prefix to a file name, write2Sd checks storage, rotates and formats the line, and
 * writeFile appends it in UTF-8. Separate helpers zip either the collected .txt logs or a fixed
 * navigation log folder into one archive under the shared TouchMe folder, trying up to three
 * times. isSdcardMounted gates writing and zipping of the app logs.
 */
package com.bralatec.touchme.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bralatec.touchme.BaseApp;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyLog {

	private static final String EMPTY_LOG = "";
	// default log tag
	public static final String TAG = "TouchMe";
	enum Level {
		d, w, e
	}

	
	/**
	 * Maps a null message to the empty string so every wrapper below hands Log a non-null text.
	 */
	private static String getMessage(String message) {
		return null == message ? EMPTY_LOG : message;
	}

	public static void d(String message) {
		Log.d(TAG, getMessage(message));
	}

	public static void e(String message) {
		Log.e(TAG, getMessage(message));
	}

	public static void d(String tag, String message) {
		Log.d(tag, getMessage(message));
	}

	public static void w(String tag, String message) {
		Log.w(tag, getMessage(message));
	}

	public static void i(String tag, String message) {
		Log.i(tag, getMessage(message));
	}

	public static void e(String tag, String message) {
		Log.e(tag, getMessage(message));
	}
	

	public enum LOG_TYPE {
		LOG, LOCATE, NETWORK, PUSH
	}

	/**
	 * Turns the type into a file-name suffix: LOCATE writes "TouchMe_loc.txt", NETWORK
	 * "TouchMe_net.txt", PUSH "TouchMe_push.txt", and LOG falls to the default with no suffix,
	 * giving "TouchMe.txt".
	 */
	public static void log2sd(LOG_TYPE type, String log) {
		switch (type) {
		case LOCATE:
			log2sd("loc", log);
			break;
		case NETWORK:
			log2sd("net", log);
			break;
		case PUSH:
			log2sd("push", log);
			break;
		default:
			log2sd("", log);
			break;
		}
	}

	/**
	 * Echoes the line to logcat under the "tracelog" tag before appending it to the main log file.
	 */
	public static void log2sd(String log) {
		Log.d("tracelog", " --- " + log);
		log2sd(LOG_TYPE.LOG, log);
	}

	public static void loc2sd(String log) {
		log2sd(LOG_TYPE.LOCATE, log);
	}

	/**
	 * Builds the file name from the default tag, adding "_" and the prefix only when the prefix is
	 * non-empty; a null or empty prefix writes to the plain tag file.
	 */
	public static void log2sd(String prefix, String log) {
		String tag = TAG;
		if (!TextUtils.isEmpty(tag)) {
			if (TextUtils.isEmpty(prefix)) {
				write2Sd(getLogDir(), tag, log);
			} else {
				write2Sd(getLogDir(), tag + "_" + prefix, log);
			}
		}
	}

	/**
	 * Returns null when storage is not in a mounted state, which makes write2Sd skip the write. If
	 * the "log" path exists but is not a directory it is deleted first so mkdirs can create the
	 * folder there.
	 */
	private static String getLogDir() {
		String logDir = null;
		if (!isSdcardMounted()) {
			return logDir;
		} 
		File dir = BaseApp.getAppContext().getExternalFilesDir("log");

		if (!(dir.exists() && dir.isDirectory())) {
			dir.delete();
			dir.mkdirs();
		}
		// add last "/"
		logDir = dir.getAbsolutePath() + File.separator;
		return logDir;
	}

	private static String dataFormat() {
		String pattern = "yyyyMMddHHmmss";
		return formatCurrentTime(pattern);
	}

	public static final String YMD_HMSS = "yyyy-MM-dd HH:mm:ss.SSS";

	private static void deleExpireFile() {
		// Two days in milliseconds: 2 × 86,400 × 1,000 = 172,800,000, which fits in an int before
		// widening to long.
		long old = 2 * 86400 * 1000;
		IOUtil.deleExpireFile(old);
	}

	/*
	 * 重命名文件
	 */
	public static void rename() {
		// Purges expired files first, then renames the file IOUtil locates to the current time in
		// yyyyMMddHHmmss form followed by ".log".
		deleExpireFile();
		File file = IOUtil.isFindFile();
		String nameString = dataFormat();
		nameString = nameString + ".log";
		IOUtil.rename(file, nameString);
	}

	/**
	 * 
	 * 日志写入到txt
	 * 
	 * @param logDir
	 *            log存放目录
	 * @param tag
	 *            file name
	 * @param content
	 *            log内容
	 */
	private static void write2Sd(String logDir, String tag, String content) {

		// give up if the sdcard is not mounted
		if (!isSdcardMounted() || TextUtils.isEmpty(logDir)
				|| TextUtils.isEmpty(tag)) {
			return;
		}
		// check tempDir. ends with "/"
		if (!logDir.endsWith(File.separator)) {
			// Guarantees the separator so a logDir given without a trailing slash still yields
			// logDir/tag.txt.
			logDir += File.separator;
		}

		final String path = logDir + tag + ".txt";
		// check file size
		final String path1 = logDir + tag + "-1.txt";

		long fileSize = IOUtil.getLogFileSize(path);

		// rotate the current file to "-1.txt" when it grows too large
		if (5 * 1024 < fileSize) {
			final File dstFile = new File(path1);
			if (dstFile.exists() && dstFile.isFile()) {
				dstFile.delete();
			}
			final File srcFile = new File(path);
			if (srcFile.exists()) {
				srcFile.renameTo(dstFile);
			}
		}
		// format the sysTime
		final String sysFormatTime = formatCurrentTime(YMD_HMSS);

		StringBuilder logBuffer = new StringBuilder();
		logBuffer.append(sysFormatTime);
		// Each entry becomes one line of the form "yyyy-MM-dd HH:mm:ss.SSS||content"; writeFile
		// adds the newline.
		logBuffer.append("||").append(content);

		writeFile(path, logBuffer.toString());
	}

	/**
	 * Skips empty class names or content, then writes to "TouchMe_<className>.txt" through the
	 * prefix overload.
	 */
	public static void logTrack(String className, String content) {
		if (!isSdcardMounted() || TextUtils.isEmpty(className)
				|| TextUtils.isEmpty(content)) {
			return;
		}
		log2sd(className, content);
	}

	/**
	 * Opens the file in append mode and writes UTF-8; failures are printed and swallowed, not
	 * thrown. The finally block closes fos for the case where an exception stopped the writer
	 * before its own close.
	 */
	private static void writeFile(final String filePath, final String log) {
		FileOutputStream fos = null;
		OutputStreamWriter os = null;

		try {
			fos = new FileOutputStream(new File(filePath), true);
			os = new OutputStreamWriter(fos, "utf-8");
			os.write(log);
			os.write("\n");
			os.flush();
			os.close();
			os = null;

		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
					fos = null;

				} catch (final Exception e) {
				}
			}
		}
	}

	/**
	 * Gathers .txt files from the shared TouchMe folder and the app log directory and zips them
	 * into TouchMe.zip in the shared folder; returns null when storage is unmounted, no file is
	 * found, or every attempt fails.
	 */
	public static String zipLogFiles() {
		String zipPath = null;
		if (!isSdcardMounted()) {
			return zipPath;
		}
		final String logTag = TAG;
		if (TextUtils.isEmpty(logTag)) {
			return zipPath;
		}

		final ArrayList<File> fileList = new ArrayList<File>();
		final File dirSDcard = new File(Tool.getSDCardPath());
		if (dirSDcard.exists()) {
			final File[] sdFiles = dirSDcard.listFiles(createFileFilter());
			if (sdFiles != null && sdFiles.length > 0) {
				for (final File f : sdFiles) {
					if (f != null && f.exists()) {
						fileList.add(f);
					}
				}
			}
		}
		final File dirLog = new File(getLogDir());
		if (dirLog.exists()) {
			final File[] logFiles = dirLog.listFiles(createFileFilter());
			if (logFiles != null && logFiles.length > 0) {
				for (final File f : logFiles) {
					if (f != null && f.exists()) {
						fileList.add(f);
					}
				}
			}

		}

		if (fileList.isEmpty()) {
			return zipPath;
		}

		final int retry = 3;
		final Object synObj = new Object();
		// Up to three zip attempts, pausing this thread 300 ms after each failure on a local lock
		// that nothing else can notify.
		for (int i = 0; i < retry; i++) {

			zipPath = IOUtil.zipFile(fileList,
					Tool.getSDCardPath() + logTag + ".zip");
			if (!TextUtils.isEmpty(zipPath)) {
				return zipPath;
			}
			// retry
			synchronized (synObj) {
				try {
					synObj.wait(300);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

		return null;
	}

	private static FileFilter createFileFilter() {
		return new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Only .txt files pass, so the .zip archive written into the same shared folder is
				// not gathered into itself.
				if (file.getName().endsWith(".txt")) {
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * Returns a File only for a non-empty path that exists; otherwise null.
	 */
	private static File fileExist(String path) {
		File f;
		if (TextUtils.isEmpty(path)) {
			f = null;
		} else {
			f = new File(path);
			if (!f.exists()) {
				f = null;
			}
		}
		return f;
	}
	/**
	 * Removes the archive and the rotated "TouchMe-1.txt" from the shared TouchMe folder; files in
	 * the app log directory stay.
	 */
	public static void deleteLogFiles() {
		final String logTag = TAG;
		if (TextUtils.isEmpty(logTag)) {
			return;
		}
		IOUtil.delete(Tool.getSDCardPath() + logTag + ".zip");
		IOUtil.delete(Tool.getSDCardPath() + logTag + "-1.txt");
	}

	
	/**
	 * Zips every file in the fixed navigation log folder on external storage into the same
	 * TouchMe.zip and deletes the sources only after a successful zip. Same three attempts with
	 * 300 ms pauses; returns null if the folder is missing or empty, or if every attempt fails.
	 */
	public static String zipNaviLogFiles() {
		String zipPath = null;
		final String logTag = TAG;
		final File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsoluteFile() + File.separator + "sosomapsdk" + File.separator
				+ "navigationlogfile");
		if (dir.exists() && dir.isDirectory()) {
			final File[] logFiles = dir.listFiles();
			if (logFiles != null && logFiles.length >= 1) {
				final int retry = 3;
				final Object synObj = new Object();
				for (int i = 0; i < retry; i++) {
					zipPath = IOUtil.zipFile(logFiles, Tool.getSDCardPath()
							+ logTag + ".zip");
					// zipped: delete the sources and return, otherwise wait and retry
					if (!TextUtils.isEmpty(zipPath)) {
						for (int j = 0; j < logFiles.length; j++) {
							IOUtil.deleteFile(logFiles[j]);
						}
						return zipPath;
					} else {
						// retry
						synchronized (synObj) {
							try {
								synObj.wait(300);
							} catch (final InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return null;

	}

	public static boolean isSdcardMounted() {
		final String status = Environment.getExternalStorageState();
		// Counts mounted, checking and read-only states as mounted; any other state returns false.
		final boolean mounted = Environment.MEDIA_MOUNTED
				.equalsIgnoreCase(status)
				|| Environment.MEDIA_CHECKING.equalsIgnoreCase(status)
				|| Environment.MEDIA_MOUNTED_READ_ONLY
						.equalsIgnoreCase(status);

		return mounted;
	}

	public static String formatTime(long time, String format) {
		if (TextUtils.isEmpty(format)) {
			// An empty or null format is rejected with NullPointerException before reaching
			// SimpleDateFormat.
			throw new NullPointerException("ERROR: format can not be NULL");
		}
		Date date = new Date(time);
		// A new formatter per call, in the default locale and time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		String timeString = simpleDateFormat.format(date);
		return timeString;
	}

	public static String formatCurrentTime(String format) {
		return formatTime(currentTimeMillis(), format);
	}

	public static long currentTimeMillis() {
		long time = System.currentTimeMillis();
		// Values below 100,000,000,000 are treated as seconds and scaled to milliseconds, so
		// 1,500,000,000 becomes 1,500,000,000,000; normal millisecond readings pass through
		// unchanged.
		if (time < 100000000000l) {
			time *= 1000;
		}
		return time;
	}

}
