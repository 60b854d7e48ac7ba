/*
 * Checks TabsMainActivity, a three-page pager opened with a Language extra. For each of five
 * languages it checks which featured fragment is page 0, how many covers it shows, and that pages
 * 1 and 2 are AllBooks and SaveBooks set to that language. A second test saves the activity's
 * state and rebuilds it after clearing the static fields those fragments share, so the restored
 * pages must find their data again. A third follows the feedback button to the store page.
 */
package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Test
	public void eachLanguageShowsItsFeaturedBooksThenAllAndSavedBooksOfIt() {
		String[] languages = { "Urdu", "English", "Chinese", "Hindi", "Arabic" };
		Class<?>[] featured = { MainActivity.class, MainActivityEnglish.class,
				MainActivityChinese.class, MainActivityHindi.class, MainActivityArabic.class };
		// Arabic's featured grid holds 6 covers and each other language's holds 10.
		int[] covers = { 10, 10, 10, 10, 6 };
		for (int i = 0; i < languages.length; i++) {
			TabsMainActivity tabs = Robolectric.buildActivity(TabsMainActivity.class,
					new Intent("com.IxneDor.islamicbooks.TABSMAINACTIVITY")
							.putExtra("Language", languages[i])).setup().get();
			ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
			assertEquals("All books", pager.getAdapter().getPageTitle(1));
			Fragment first = tabs.getSupportFragmentManager().getFragments().get(0);
			assertEquals(featured[i], first.getClass());
			assertEquals(covers[i], ((GridView) first.getView().findViewById(R.id.gridview))
					.getAdapter().getCount());

			// Moving to page 2 and idling makes sure the fragment at index 2 exists before it is
			// read.
			pager.setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(tabs.getSupportFragmentManager().getFragments().get(1) instanceof AllBooks);
			assertTrue(tabs.getSupportFragmentManager().getFragments().get(2) instanceof SaveBooks);
			// Language is a static field on both fragments, so each pass checks that opening the
			// tabs overwrote the value left by the previous language.
			assertEquals(languages[i], AllBooks.Language);
			assertEquals(languages[i], SaveBooks.Language);
		}
	}

	@Test
	public void theSystemRestoresEachLanguagesTabsInANewProcess() throws Exception {
		String[] languages = { "Urdu", "English", "Chinese", "Hindi", "Arabic" };
		String[] firstBooks = { "Seerat-un-Nabi", "Forty Hadith", "Pillars of Islam", "Roza ke Masail",
				"Riyad as-Salihin" };
		// The catalogue is written from Host.served's bytes, and one empty PDF per language is
		// created, so the saved page should list exactly that book.
		Host.stored("").mkdirs();
		Files.write(Host.stored("IslamicBooks.json").toPath(), Host.served("IslamicBooks.json"));
		for (int i = 0; i < languages.length; i++) {
			File book = Host.stored(languages[i] + "/IxneDor " + firstBooks[i] + ".pdf");
			book.getParentFile().mkdirs();
			book.createNewFile();
			Intent read = new Intent().putExtra("Language", languages[i]);
			Bundle state = new Bundle();
			// Only the saved bundle is kept from this first activity.
			Robolectric.buildActivity(TabsMainActivity.class, read).setup().saveInstanceState(state);
			// A new process starts with each class's static fields as they are first set.
			MainActivity.context = MainActivityEnglish.context = MainActivityChinese.context = null;
			MainActivityHindi.context = MainActivityArabic.context = AllBooks.context = null;
			SaveBooks.context = null;
			AllBooks.Language = null;
			// SaveBooks.Language is reset to Urdu and AllBooks.Language to null rather than both
			// to null.
			SaveBooks.Language = "Urdu";

			// setup(state) hands the bundle to onCreate, so the fragment manager recreates the
			// pages from saved state, and they must rebuild without the cleared statics.
			TabsMainActivity tabs = Robolectric.buildActivity(TabsMainActivity.class, read)
					.setup(state).get();
			((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			Fragment featured = tabs.getSupportFragmentManager().getFragments().get(0);
			assertTrue(((GridView) featured.getView().findViewById(R.id.gridview)).getCount() > 0);
			AllBooks all = (AllBooks) tabs.getSupportFragmentManager().getFragments().get(1);
			// AllBooks must list the language's first book first, and SaveBooks must list only the
			// one stored file.
			assertEquals(firstBooks[i], all.arrr_book_name.get(0));
			SaveBooks saved = (SaveBooks) tabs.getSupportFragmentManager().getFragments().get(2);
			assertEquals(Arrays.asList(firstBooks[i]), saved.arrr_book_name);
		}
	}

	@Test
	public void feedbackOpensThisAppsStorePage() {
		SelectLanguage screen = Robolectric.setupActivity(SelectLanguage.class);
		screen.findViewById(R.id.btn_feedback).performClick();
		// Feedback is started for a result, and that same intent is used to build the Feedback
		// activity here.
		Intent feedback = shadowOf(screen).getNextStartedActivityForResult().intent;
		Feedback page = Robolectric.buildActivity(Feedback.class, feedback).setup().get();
		// Feedback opens the market page for this package and finishes itself straight away.
		assertEquals("market://details?id=com.IxneDor.islamicbooks",
				shadowOf(page).getNextStartedActivity().getData().toString());
		assertTrue(page.isFinishing());
	}
}
