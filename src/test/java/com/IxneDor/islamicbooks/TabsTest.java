package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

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

			pager.setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(tabs.getSupportFragmentManager().getFragments().get(1) instanceof AllBooks);
			assertTrue(tabs.getSupportFragmentManager().getFragments().get(2) instanceof SaveBooks);
			assertEquals(languages[i], AllBooks.Language);
			assertEquals(languages[i], SaveBooks.Language);
		}
	}

	@Test
	public void feedbackOpensThisAppsStorePage() {
		SelectLanguage screen = Robolectric.setupActivity(SelectLanguage.class);
		screen.findViewById(R.id.btn_feedback).performClick();
		Intent feedback = shadowOf(screen).getNextStartedActivityForResult().intent;
		Feedback page = Robolectric.buildActivity(Feedback.class, feedback).setup().get();
		assertEquals("market://details?id=com.IxneDor.islamicbooks",
				shadowOf(page).getNextStartedActivity().getData().toString());
		assertTrue(page.isFinishing());
	}
}
