/*
 * Checks the featured books page, the first page of TabsMainActivity, for each of the five
 * languages against a local book server per test. A tap on a book that is not stored is expected
 * to show a progress dialog, download it under its local name and open it as a PDF; a second tap
 * opens it without a dialog. Further tests break off downloads, fetch a stale book again through
 * Options, go offline, and run with no PDF viewer installed.
 */
package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.IxneDor.islamicbooks.utilities.NetworkUtils;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeaturedBooksTest {

	@Rule
	public final ExternalResource books = Host.bookServer();

	TabsMainActivity tabs;

	/**
	 * Also keeps the activity in tabs, where the started intents are read.
	 */
	GridView grid(String language) {
		tabs = Robolectric.buildActivity(TabsMainActivity.class,
				new Intent().putExtra("Language", language)).setup().get();
		Fragment featured = tabs.getSupportFragmentManager().getFragments().get(0);
		return (GridView) featured.getView().findViewById(R.id.gridview);
	}

	@Test
	public void aTapDownloadsTheBookOfEachLanguageOnceAndOpensIt() throws Exception {
		// Each row is language, local name and served name: Urdu's book is stored as "IxneDor
		// Gusal ka Tareeqa.pdf" and served as "Gusal ka Tareeqa IxneDor.pdf". Local names sit at
		// the storage root, with no language folder.
		String[][] books = { { "Urdu", "IxneDor Gusal ka Tareeqa.pdf", "Gusal ka Tareeqa IxneDor.pdf" },
				{ "English", "IxneDor Karamat-e-Farooq-e-Azam_english.pdf", "Karamat-e-Farooq-e-Azam_english IxneDor.pdf" },
				{ "Chinese", "IxneDor Subha Baharan_chinese.pdf", "Subha Baharan_chinese IxneDor.pdf" },
				{ "Hindi", "IxneDor Jinnat Ka Badshah_hindi.pdf", "Jinnat Ka Badshah_hindi IxneDor.pdf" },
				{ "Arabic", "IxneDor Ehtarame Muslim_arabic.pdf", "Ehtarame Muslim_arabic IxneDor.pdf" } };
		// Grid position tapped per language: Arabic's book is at 0, the others at 1.
		int[] positions = { 1, 1, 1, 1, 0 };
		for (int i = 0; i < books.length; i++) {
			GridView grid = grid(books[i][0]);
			grid.performItemClick(null, positions[i], positions[i]);
			// The progress dialog is checked at once, before the download is awaited.
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			Intent view = Host.awaitStarted(tabs);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("application/pdf", view.getType());
			assertEquals(Uri.fromFile(Host.stored(books[i][1])), view.getData());
			assertArrayEquals(Host.served(books[i][2]), Files.readAllBytes(Host.stored(books[i][1]).toPath()));

			// Clearing the dialog record lets the second tap show that no dialog appears; the
			// stored file then opens with the same URI.
			ShadowDialog.reset();
			grid.performItemClick(null, positions[i], positions[i]);
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals(view.getData(), shadowOf(tabs).getNextStartedActivity().getData());
		}
	}

	@Test
	public void aDownloadThatBreaksOffLeavesNoFileOpensNothingAndLeavesTheBookToFetch() throws Exception {
		String[][] books = { { "Urdu", "IxneDor Gusal ka Tareeqa.pdf" },
				{ "English", "IxneDor Karamat-e-Farooq-e-Azam_english.pdf" },
				{ "Chinese", "IxneDor Subha Baharan_chinese.pdf" },
				{ "Hindi", "IxneDor Jinnat Ka Badshah_hindi.pdf" },
				{ "Arabic", "IxneDor Ehtarame Muslim_arabic.pdf" } };
		// Each language's fragment class keeps downloaded flags by grid position; after a broken
		// download the tapped flag must stay false, so the book can be fetched later.
		List<?>[] downloaded = { MainActivity.arrr_books_flag, MainActivityEnglish.arrr_books_flag,
				MainActivityChinese.arrr_books_flag, MainActivityHindi.arrr_books_flag,
				MainActivityArabic.arrr_books_flag };
		int[] positions = { 1, 1, 1, 1, 0 };
		for (int i = 0; i < books.length; i++) {
			GridView grid = grid(books[i][0]);
			try (Closeable server = Host.breakingOffDownloads()) {
				grid.performItemClick(null, positions[i], positions[i]);
				// The progress dialog closing marks the end of the failed download.
				Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
			}
			assertFalse(Host.stored(books[i][1]).exists());
			assertNull(shadowOf(tabs).getNextStartedActivity());
			assertEquals(false, downloaded[i].get(positions[i]));
		}
	}

	@Test
	public void optionsDownloadFetchesAStoredBookAgain() throws Exception {
		// A stale stored copy of Urdu's book at position 0; the first item of the Options dialog
		// must replace it with the served bytes.
		File book = Host.stored("IxneDor Halat-e-Zindagi Hazrat Ayesha R.A.pdf");
		book.getParentFile().mkdirs();
		Files.write(book.toPath(), "stale".getBytes());
		GridView grid = grid("Urdu");
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals("Options...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Waiting for the viewer to start makes sure the download is done before the bytes are
		// compared.
		Host.awaitStarted(tabs);
		assertArrayEquals(Host.served("Halat-e-Zindagi Hazrat Ayesha R.A. IxneDor.pdf"),
				Files.readAllBytes(book.toPath()));
	}

	@Test
	public void offlineABookThatIsNotStoredIsNotFetched() {
		GridView grid = grid("Chinese");
		// With no active network, a tap on Chinese position 0 should only show the no-connection
		// toast and store nothing.
		shadowOf((ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		grid.performItemClick(null, 0, 0);
		assertEquals(tabs.getString(R.string.no_network_connection_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(Host.stored("IxneDor Jinnat Ka Badshah_chinese.pdf").exists());
	}

	@Test
	public void downloadFileFetchesTheBookAndWithoutAPdfViewerTheReadersStorePageOpens() throws Exception {
		Host.onlyABrowserInstalled();
		grid("Hindi");
		MainActivityHindi fragment = (MainActivityHindi) tabs.getSupportFragmentManager().getFragments().get(0);
		// Calls the Hindi fragment's DownloadFile directly with FileName and filePath set, the
		// served name already percent-encoded. The file is expected to be stored when the call
		// returns; with no app for the PDF, a toast and a PDF reader's web store page follow.
		fragment.FileName = "IxneDor Aashiq-e-Akbar_hindi.pdf";
		fragment.filePath = NetworkUtils.buildUrl("Aashiq-e-Akbar_hindi%20IxneDor.pdf").toString();
		fragment.DownloadFile();
		assertArrayEquals(Host.served("Aashiq-e-Akbar_hindi IxneDor.pdf"),
				Files.readAllBytes(Host.stored(fragment.FileName).toPath()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Application Available to View PDF"));
		assertEquals("http://play.google.com/store/apps/details?id=com.adobe.reader",
				shadowOf(tabs).getNextStartedActivity().getData().toString());
	}
}
