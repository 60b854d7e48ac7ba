/*
 * Tests the third page of TabsMainActivity, the SaveBooks fragment, which lists the books stored
 * for one language. Before each test two empty PDF files are created for Urdu, the tabs are opened
 * with Language Urdu and moved to page 2, and the main looper is drained so the fragment and its
 * list exist. A DB_Favorite handle opened on the same activity lets tests seed and read
 * favourites. list, name and assertOpened read rows and check the viewer intent for a book.
 */
package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedBooksTest {

	TabsMainActivity tabs;
	SaveBooks saved;
	DB_Favorite favorites;

	@Before
	public void openSavedBooks() throws Exception {
		for (String book : new String[] { "Seerat-un-Nabi", "Namaz ka Tareeqa" }) {
			// Files are named "IxneDor <book>.pdf" under the language folder, while the list shows
			// only the bare book name.
			File file = Host.stored("Urdu/IxneDor " + book + ".pdf");
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		tabs = Robolectric.buildActivity(TabsMainActivity.class,
				new Intent().putExtra("Language", "Urdu")).setup().get();
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(2);
		// Page changes and fragment creation are posted to the main looper, so it must be idled
		// before index 2 can be read.
		shadowOf(Looper.getMainLooper()).idle();
		saved = (SaveBooks) tabs.getSupportFragmentManager().getFragments().get(2);
		favorites = new DB_Favorite(tabs).open();
	}

	ListView list() {
		return (ListView) saved.getView().findViewById(R.id.listView);
	}

	String name(int position) {
		// Adapter items are SaveBooks.Data objects, and sBookName holds the name without prefix or
		// extension.
		return ((SaveBooks.Data) list().getAdapter().getItem(position)).sBookName;
	}

	void assertOpened(String book) {
		// Books open for a result, and the intent's data must be the file URI of that book's
		// stored PDF.
		IntentForResult viewer = shadowOf(tabs).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(Host.stored("Urdu/IxneDor " + book + ".pdf")), viewer.intent.getData());
		// The return from the viewer loads an interstitial; the ad stand-in has none.
		shadowOf(tabs).receiveResult(viewer.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void theStoredBooksAreListedByNameAndATapOrASuggestionOpensThem() {
		assertEquals(new HashSet<>(Arrays.asList("Seerat-un-Nabi", "Namaz ka Tareeqa")),
				new HashSet<>(Arrays.asList(name(0), name(1))));
		// The order of the two rows is not fixed, so the test opens whichever book is at row 0
		// rather than a named one.
		Host.row(list(), 0).findViewById(R.id.textView1).performClick();
		assertOpened(name(0));

		saved.inputSearch.setText(name(1));
		// The listener is called directly with position 0 and null views, yet the book opened is
		// name(1), the typed text, not row 0 of the list.
		saved.inputSearch.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertOpened(name(1));
	}

	@Test
	public void comingBackToThePageListsEachBookOnce() {
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list().getAdapter().getCount());
	}

	@Test
	public void theHeartTogglesTheFavourite() {
		String book = name(0);
		Host.row(list(), 0).findViewById(R.id.iv_favorite).performClick();
		// isFavorite answers with the strings YES or NO, and a second tap must undo the first.
		assertEquals("YES", favorites.isFavorite("Urdu", book));
		Host.row(list(), 0).findViewById(R.id.iv_favorite).performClick();
		assertEquals("NO", favorites.isFavorite("Urdu", book));
	}

	@Test
	public void deleteAsksThenRemovesTheFileAndItsFavourite() {
		String book = name(1);
		favorites.createEntry("Urdu", book);
		Host.row(list(), 1).findViewById(R.id.iv_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Delete only asks at first: until the positive button is pressed, both books stay listed.
		assertEquals(2, list().getAdapter().getCount());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming must remove the file, its favourite row and its list entry, and the idle lets
		// posted list updates run first.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Host.stored("Urdu/IxneDor " + book + ".pdf").exists());
		assertEquals("NO", favorites.isFavorite("Urdu", book));
		assertEquals(1, list().getAdapter().getCount());
	}
}
