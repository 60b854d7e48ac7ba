/*
 * Drives the All books page of TabsMainActivity against a local HTTP book server started for each
 * test, with the catalogue written to storage beforehand. The tests check which catalogue books
 * each language lists, that a tap or a search suggestion downloads the book into its language
 * folder and opens it, that a broken-off download leaves no file and starts nothing, and that
 * Options fetches a stored book again and clears its favourite. Each test calls open first, which
 * sets the tabs, allBooks and list fields the helpers read.
 */
package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AllBooksTest {

	/**
	 * Starts the book server before each test and stops it after; the catalogue and book bytes
	 * compared below come from its folder.
	 */
	@Rule
	public final ExternalResource books = Host.bookServer();

	TabsMainActivity tabs;
	AllBooks allBooks;
	ListView list;

	/**
	 * Copies the served catalogue to where the app reads it, so the page has books to list without
	 * a fetch; mkdirs makes the folder if missing, which Files.write needs.
	 */
	@Before
	public void storeCatalogue() throws Exception {
		File catalogue = Host.stored("IslamicBooks.json");
		catalogue.getParentFile().mkdirs();
		Files.write(catalogue.toPath(), Host.served("IslamicBooks.json"));
	}

	/**
	 * setup runs the activity to resumed, so the fragment at index 1, the All books page, already
	 * has its view and list.
	 */
	void open(String language) {
		tabs = Robolectric.buildActivity(TabsMainActivity.class,
				new Intent().putExtra("Language", language)).setup().get();
		allBooks = (AllBooks) tabs.getSupportFragmentManager().getFragments().get(1);
		list = (ListView) allBooks.getView().findViewById(R.id.listView);
	}

	/**
	 * Host.row lays the list out first, so its child rows exist; the tests click this title view
	 * of the row.
	 */
	View row(int position) {
		return Host.row(list, position).findViewById(R.id.textView1);
	}

	/**
	 * A book is stored as "<language>/IxneDor <book>.pdf" but served as "<language>/<book>.pdf";
	 * English and Forty Hadith give "English/IxneDor Forty Hadith.pdf". Waits for the started
	 * viewer, then checks its URI and that the file holds exactly the served bytes.
	 */
	void assertOpened(String language, String book) throws Exception {
		String path = language + "/IxneDor " + book + ".pdf";
		assertEquals(Uri.fromFile(Host.stored(path)), Host.awaitStarted(tabs).getData());
		assertArrayEquals(Host.served(language + "/" + book + ".pdf"),
				Files.readAllBytes(Host.stored(path).toPath()));
	}

	@Test
	public void eachLanguageListsJustTheCatalogueBooksInItsIdRange() {
		String[][] books = { { "Urdu", "Seerat-un-Nabi", "Namaz ka Tareeqa" },
				{ "English", "Forty Hadith", "Stories of the Prophets" },
				{ "Chinese", "Pillars of Islam", "Quran Stories" },
				{ "Hindi", "Roza ke Masail", "Hajj Guide" },
				{ "Arabic", "Riyad as-Salihin", "Al-Adab al-Mufrad" } };
		for (String[] language : books) {
			open(language[0]);
			List<String> names = new ArrayList<>();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Names come from the adapter's AllBooks.Data items, so the test does not depend
				// on how rows are drawn.
				names.add(((AllBooks.Data) list.getAdapter().getItem(i)).sBookName);
			}
			assertEquals(Arrays.asList(language[1], language[2]), names);
		}
	}

	@Test
	public void aTapOrASuggestionDownloadsTheBookIntoItsLanguageFolderAndOpensIt() throws Exception {
		open("English");
		row(0).performClick();
		assertOpened("English", "Forty Hadith");

		allBooks.inputSearch.setText("Stories of the Prophets");
		// Calls the search box's item listener directly, with position and id 1 and the second
		// book's name in the box; that book is expected to be fetched.
		allBooks.inputSearch.getOnItemClickListener().onItemClick(null, null, 1, 1);
		assertOpened("English", "Stories of the Prophets");
	}

	@Test
	public void aDownloadThatBreaksOffLeavesNoFileAndOpensNothing() throws Exception {
		open("English");
		// Closing the try block restores the normal server setting, after the test has waited for
		// pb to report FINISHED.
		try (Closeable server = Host.breakingOffDownloads()) {
			row(0).performClick();
			Host.await(() -> allBooks.pb.getStatus() == AsyncTask.Status.FINISHED);
		}
		assertFalse(Host.stored("English/IxneDor Forty Hadith.pdf").exists());
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void aLongPressOnlyOffersTheOptions() {
		open("English");
		View row = row(0);
		long down = SystemClock.uptimeMillis();
		// A down event, one second of main-looper time so the long-press timeout passes, then an
		// up event at down + 1000 ms.
		row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Forty Hadith", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void optionsDownloadFetchesTheBookAgainAndClearsItsFavourite() throws Exception {
		File stale = Host.stored("Urdu/IxneDor Namaz ka Tareeqa.pdf");
		stale.getParentFile().mkdirs();
		// A five-byte stale copy lets the test tell a fresh download from opening what is stored.
		Files.write(stale.toPath(), "stale".getBytes());
		open("Urdu");
		DB_Favorite favorites = new DB_Favorite(tabs).open();
		favorites.createEntry("Urdu", "Namaz ka Tareeqa");

		// The second row is Urdu's Namaz ka Tareeqa; its first option is expected to download it
		// again, open it and make isFavorite answer NO.
		row(1).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertOpened("Urdu", "Namaz ka Tareeqa");
		assertEquals("NO", favorites.isFavorite("Urdu", "Namaz ka Tareeqa"));
		favorites.close();
	}
}
