package com.bralatec.touchme.util;

import com.bralatec.touchme.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers for MyLog. The log folder is the app's external "log" folder, where MyLog writes
 * TouchMe.txt.
 */
public class IOUtil {

	private static File getLogDir() {
		return BaseApp.getAppContext().getExternalFilesDir("log");
	}

	// 0 when the file does not exist
	public static long getLogFileSize(String path) {
		File file = new File(path);
		return file.exists() ? file.length() : 0;
	}

	// The current log file, or null when there is none
	public static File isFindFile() {
		File file = new File(getLogDir(), MyLog.TAG + ".txt");
		return file.exists() ? file : null;
	}

	// Renames the file within its own folder
	public static void rename(File file, String name) {
		if (file != null) {
			file.renameTo(new File(file.getParentFile(), name));
		}
	}

	// Deletes the files in the log folder last changed more than age ms ago
	public static void deleExpireFile(long age) {
		File[] files = getLogDir().listFiles();
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File f : files) {
			if (f.isFile() && now - f.lastModified() > age) {
				f.delete();
			}
		}
	}

	// Returns the zip's path, or null when it could not be written
	public static String zipFile(ArrayList<File> files, String zipPath) {
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(zipPath));
			byte[] buffer = new byte[4096];
			for (File f : files) {
				zos.putNextEntry(new ZipEntry(f.getName()));
				FileInputStream fis = new FileInputStream(f);
				int len;
				while ((len = fis.read(buffer)) > 0) {
					zos.write(buffer, 0, len);
				}
				fis.close();
				zos.closeEntry();
			}
			zos.close();
			return zipPath;
		} catch (IOException e) {
			e.printStackTrace();
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e1) {
				}
			}
			return null;
		}
	}

	public static String zipFile(File[] files, String zipPath) {
		return zipFile(new ArrayList<File>(Arrays.asList(files)), zipPath);
	}

	public static void delete(String path) {
		deleteFile(new File(path));
	}

	public static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}
}
