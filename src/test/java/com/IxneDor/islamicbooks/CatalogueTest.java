/*
 * Checks how SelectLanguage fetches the catalogue and stamps the day of the fetch in its shared
 * preferences, with a local book server per test. start builds the screen, finds the catalogue
 * file named by R.string.file_name and takes today's day count from the screen's own
 * convertIntoDays. The tests grant storage, break off a download, backdate the stamp, and compare
 * day counts across month, year and leap-day ends.
 */
package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	@Rule
	public final ExternalResource books = Host.bookServer();

	SelectLanguage screen;
	File catalogue;
	int today;

	@Before
	public void start() throws Exception {
		screen = Robolectric.setupActivity(SelectLanguage.class);
		catalogue = Host.stored(screen.getString(R.string.file_name));
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based and is passed as is, as the month numbers in the day-count
		// test below also are.
		today = screen.convertIntoDays(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * UpdateFileTime holds a day count as text, and isFile holds YES or NO.
	 */
	SharedPreferences prefs() {
		return screen.getSharedPreferences(screen.PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void grantingStorageFetchesTheCatalogue() throws Exception {
		// setupActivity left a storage request pending; answering that very request as granted is
		// expected to start the download.
		PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		Host.await(() -> catalogue.length() > 0);
		assertArrayEquals(Host.served("IslamicBooks.json"), Files.readAllBytes(catalogue.toPath()));
		assertEquals(String.valueOf(today), prefs().getString("UpdateFileTime", ""));
	}

	@Test
	public void aCatalogueDownloadThatBreaksOffLeavesNoFileSoTheNextStartFetchesItAgain() throws Exception {
		try (Closeable server = Host.breakingOffDownloads()) {
			screen.fetchIslamicBookFile();
			// The test waits for pb's task to finish before the server setting is restored; no
			// file may be left, so a second call fetches it again.
			Host.await(() -> screen.pb.getStatus() == AsyncTask.Status.FINISHED);
		}
		assertFalse(catalogue.exists());
		screen.fetchIslamicBookFile();
		Host.await(() -> catalogue.length() > 3);
	}

	@Test
	public void aStoredCatalogueIsFetchedAgainOnlyWhen30OrMoreDaysOldOrStampedInTheFutureThenStampedToday() throws Exception {
		catalogue.getParentFile().mkdirs();
		// The stored file "old" is 3 bytes, so a length over 3 means it was fetched again. A stamp
		// 29 days old keeps the file and stamp and sets isFile YES; 30 days old, or one day ahead
		// (today - (-1)), refetches, sets isFile NO and restamps today.
		int[] ages = { 29, 30, -1 };
		boolean[] fetched = { false, true, true };
		for (int i = 0; i < ages.length; i++) {
			Files.write(catalogue.toPath(), "old".getBytes());
			prefs().edit().putString("UpdateFileTime", String.valueOf(today - ages[i])).commit();
			screen.fetchIslamicBookFile();
			if (fetched[i]) {
				Host.await(() -> catalogue.length() > 3);
			} else {
				// No fetch is expected, so idling the main looper once suffices before checking
				// the file is still 3 bytes.
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(3, catalogue.length());
			}
			assertEquals(fetched[i] ? "NO" : "YES", prefs().getString("isFile", ""));
			String stamp = String.valueOf(fetched[i] ? today : today - ages[i]);
			// Awaits the expected stamp rather than reading it once: today after a fetch, the
			// backdated value otherwise.
			Host.await(() -> stamp.equals(prefs().getString("UpdateFileTime", "")));
		}
	}

	@Test
	public void dayCountsAreConsecutiveAcrossMonthsYearsAndLeapDays() {
		assertEquals(737500, screen.convertIntoDays(2020, Calendar.MARCH, 1));
		// Each pair is a month's last day and the next day, months zero-based: 31 Dec 2019 and 1
		// Jan 2020, 29 Feb 2020 (leap) and 1 Mar, 28 Feb 2021 and 1 Mar, 31 Jul 2021 and 1 Aug;
		// each must differ by one.
		int[][] dayAndNext = { { 2019, 11, 31, 2020, 0, 1 }, { 2020, 1, 29, 2020, 2, 1 },
				{ 2021, 1, 28, 2021, 2, 1 }, { 2021, 6, 31, 2021, 7, 1 } };
		for (int[] d : dayAndNext) {
			assertEquals(screen.convertIntoDays(d[0], d[1], d[2]) + 1,
					screen.convertIntoDays(d[3], d[4], d[5]));
		}
		// 2020 is a leap year, so 1 Jan 2020 to 1 Jan 2021 is 366 days.
		assertEquals(366, screen.convertIntoDays(2021, 0, 1) - screen.convertIntoDays(2020, 0, 1));
	}
}
