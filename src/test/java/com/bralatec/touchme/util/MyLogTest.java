/*
 * Exercises MyLog's files in the app's external "log" folder: each call appends one timestamped
 * line to its own file, files roll over past a size limit, expired files are deleted, and logs are
 * zipped and removed. The @Before step mounts external storage, because MyLog writes nothing while
 * it is unmounted, and resolves the folder the tests read from. Lines are read back as UTF-8 and
 * matched on their "time||text" layout.
 */
package com.bralatec.touchme.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;

import com.bralatec.touchme.BaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

/** The log files. */
@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

	private File logDir;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logDir = BaseApp.getAppContext().getExternalFilesDir("log");
	}

	private List<String> lines(String name) throws Exception {
		return Files.readAllLines(new File(logDir, name).toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void logsAppendTimedLinesPerFile() throws Exception {
		MyLog.log2sd("x");
		MyLog.log2sd("y");
		// loc2sd and logTrack write to TouchMe_loc.txt and TouchMe_<tag>.txt, so TouchMe.txt holds
		// only the two log2sd lines.
		MyLog.loc2sd("here");
		MyLog.logTrack("cls", "text");
		List<String> log = lines("TouchMe.txt");
		assertEquals(2, log.size());
		// Each expected line is a yyyy-MM-dd HH:mm:ss.SSS timestamp followed by || and the text.
		assertTrue(log.get(0), log.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\|\\|x"));
		assertTrue(lines("TouchMe_loc.txt").get(0).endsWith("||here"));
		assertTrue(lines("TouchMe_cls.txt").get(0).endsWith("||text"));
	}

	@Test
	public void fileRollsOverPastFiveKilobytes() throws Exception {
		// 5200 characters plus the timestamp put the file past 5 KB (5120 bytes), so the next
		// write moves it to TouchMe-1.txt and starts TouchMe.txt afresh with one line.
		MyLog.log2sd(String.join("", Collections.nCopies(5200, "a")));
		MyLog.log2sd("after");
		assertTrue(lines("TouchMe-1.txt").get(0).endsWith("aaaa"));
		assertEquals(1, lines("TouchMe.txt").size());
		assertTrue(lines("TouchMe.txt").get(0).endsWith("||after"));
	}

	@Test
	public void nothingIsWrittenUnmountedOrEmpty() {
		// An empty text creates no track file, and with storage unmounted log2sd writes nothing.
		MyLog.logTrack("cls", "");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MyLog.log2sd("x");
		assertFalse(new File(logDir, "TouchMe.txt").exists());
		assertFalse(new File(logDir, "TouchMe_cls.txt").exists());
	}

	@Test
	public void renameDeletesExpiredFilesAndStampsLog() throws Exception {
		File old = new File(logDir, "old.log");
		Files.write(old.toPath(), new byte[] {1});
		// Backdating the file by three days (259,200,000 ms) makes rename treat it as expired.
		old.setLastModified(System.currentTimeMillis() - 3 * 86400 * 1000L);
		MyLog.log2sd("x");
		MyLog.rename();
		assertFalse(old.exists());
		// rename moves TouchMe.txt to a 14-digit timestamp name ending in .log, which is then the
		// only file left.
		assertFalse(new File(logDir, "TouchMe.txt").exists());
		String[] names = logDir.list();
		assertEquals(1, names.length);
		assertTrue(names[0], names[0].matches("\\d{14}\\.log"));
	}

	@Test
	public void zipHoldsTextLogsUntilDeleted() throws Exception {
		MyLog.log2sd("x");
		MyLog.loc2sd("y");
		String path = MyLog.zipLogFiles();
		assertNotNull(path);
		List<String> names = new ArrayList<String>();
		ZipFile zip = new ZipFile(path);
		zip.stream().forEach(e -> names.add(e.getName()));
		zip.close();
		Collections.sort(names);
		// Only the .txt logs are zipped; the names are sorted because the order inside the zip is
		// not asserted.
		assertEquals(List.of("TouchMe.txt", "TouchMe_loc.txt"), names);
		MyLog.deleteLogFiles();
		assertFalse(new File(path).exists());
	}

	@Test(expected = NullPointerException.class)
	public void formatTimeRejectsEmptyFormat() {
		MyLog.formatTime(0, "");
	}

	/** Instrumented, MyLog reads the device clock, which the test sets to a time in seconds. */
	@Test
	@Config(instrumentedPackages = "com.bralatec.touchme.util")
	public void currentTimeMillisScalesSeconds() {
		// 1500000000 is taken as seconds and scaled by 1000.
		SystemClock.setCurrentTimeMillis(1500000000L);
		assertEquals(1500000000000L, MyLog.currentTimeMillis());
	}
}
