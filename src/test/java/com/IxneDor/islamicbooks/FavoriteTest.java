/*
 * Checks the Favorite screen and the DB_Favorite store behind it. The first test adds favourites,
 * one of them twice, then expects one row per entry, a first row visible on a 480×800 layout, a
 * tap opening the book for a result, and the heart removing its entry. The second calls the store
 * directly to check lookups by language and that deleting removes every copy of an entry.
 */
package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	@Test
	public void eachFavouriteIsListedOnceOpensOnATapAndItsHeartRemovesIt() {
		// Entries go in before the screen is built, and the screen is expected to list them as it
		// starts.
		DB_Favorite store = new DB_Favorite(RuntimeEnvironment.getApplication()).open();
		store.createEntry("Urdu", "Seerat-un-Nabi");
		store.createEntry("Urdu", "Seerat-un-Nabi");
		store.createEntry("English", "Forty Hadith");
		Favorite screen = Robolectric.setupActivity(Favorite.class);
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// Three entries, two of them the same pair, give two rows.
		assertEquals(2, list.getAdapter().getCount());
		Host.layOutOnAPhone(screen.getWindow().getDecorView());
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// The row's bottom is counted from the list's top in the window, so it must fall within
		// the 800-pixel height.
		assertTrue("the first row shows on a phone screen", list.getChildCount() > 0
				&& list.getChildAt(0).getHeight() > 0 && at[1] + list.getChildAt(0).getBottom() <= 800);

		// The second row is English Forty Hadith; its title is expected to start the viewer for a
		// result with the stored file's URI.
		Host.row(list, 1).findViewById(R.id.textView1).performClick();
		IntentForResult viewer = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(Host.stored("English/IxneDor Forty Hadith.pdf")), viewer.intent.getData());
		// A RESULT_OK back from the viewer is expected to show no dialog.
		shadowOf(screen).receiveResult(viewer.intent, Activity.RESULT_OK, null);
		assertNull(ShadowDialog.getLatestDialog());

		// The first row is Urdu Seerat-un-Nabi; its heart removes the row and the store entry,
		// though the pair was added twice.
		Host.row(list, 0).findViewById(R.id.iv_favorite).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("NO", store.isFavorite("Urdu", "Seerat-un-Nabi"));

		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
		store.close();
	}

	@Test
	public void theStoreAnswersByLanguageAndDeletesEveryCopyOfAnEntry() {
		DB_Favorite store = new DB_Favorite(RuntimeEnvironment.getApplication()).open();
		store.createEntry("Urdu", "Seerat-un-Nabi");
		store.createEntry("Urdu", "Seerat-un-Nabi");
		store.createEntry("Urdu", "Namaz ka Tareeqa");
		store.createEntry("Hindi", "Hajj Guide");
		// isFavorite answers for the pair of language and book, so the same book is NO under
		// Hindi; getFavorite fills the list with that language's books only.
		assertEquals("YES", store.isFavorite("Urdu", "Namaz ka Tareeqa"));
		assertEquals("NO", store.isFavorite("Hindi", "Namaz ka Tareeqa"));
		ArrayList<String> hindi = new ArrayList<>();
		store.getFavorite("Hindi", hindi);
		assertEquals(Arrays.asList("Hajj Guide"), hindi);

		// After deleting the doubled pair, getDataAll fills parallel lists of language and book
		// for what is left, in the order added.
		store.DeleteItem("Urdu", "Seerat-un-Nabi");
		assertEquals("NO", store.isFavorite("Urdu", "Seerat-un-Nabi"));
		ArrayList<String> languages = new ArrayList<>();
		ArrayList<String> books = new ArrayList<>();
		store.getDataAll(languages, books);
		assertEquals(Arrays.asList("Namaz ka Tareeqa", "Hajj Guide"), books);
		assertEquals(Arrays.asList("Urdu", "Hindi"), languages);
		store.close();
	}
}
