/*
 * Checks the screens that only send the user to a store page: AppStore for one app chosen by
 * index, Feedback for this app, and the MoreApplications grid. Each expects the started intent's
 * data to be a market URI, or the web store address once no app takes market URIs.
 */
package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call reads the next started
	 * activity.
	 */
	static String storePage(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getData().toString();
	}

	/**
	 * setup runs onCreate, so the store intent is already started when this returns.
	 */
	static AppStore appStore(Intent intent) {
		return Robolectric.buildActivity(AppStore.class, intent).setup().get();
	}

	@Test
	public void appStoreOpensTheMarketPageOfTheIndexedAppAndFinishes() {
		AppStore first = appStore(new Intent().putExtra("imageIndex", 0));
		assertEquals("market://details?id=com.ixnedor.jeetoinaamghar", storePage(first));
		assertTrue(first.isFinishing());
		assertEquals("market://details?id=com.IxneDor.KQDishes",
				storePage(appStore(new Intent().putExtra("imageIndex", 23))));
		// Without an imageIndex extra, the page of index 0 is expected.
		assertEquals("market://details?id=com.ixnedor.jeetoinaamghar", storePage(appStore(new Intent())));
	}

	@Test
	public void withoutAStoreAppTheWebPageOpens() throws Exception {
		// From here no app takes a market URI, so startActivity throws ActivityNotFoundException
		// and the http address is expected, with this app's own id for Feedback.
		Host.onlyABrowserInstalled();
		assertEquals("http://play.google.com/store/apps/details?id=com.IxneDor.KQDishes",
				storePage(appStore(new Intent().putExtra("imageIndex", 23))));
		assertEquals("http://play.google.com/store/apps/details?id=com.IxneDor.islamicbooks",
				storePage(Robolectric.setupActivity(Feedback.class)));
	}

	@Test
	public void moreApplicationsOpensTheStorePageOfTheTappedAppAndUpCloses() {
		MoreApplications screen = Robolectric.setupActivity(MoreApplications.class);
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		// The grid holds 24 apps; the first and last positions are tapped.
		assertEquals(24, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.ixnedor.jeetoinaamghar", storePage(screen));
		grid.performItemClick(null, 23, 23);
		assertEquals("market://details?id=com.ixnedor.surahalfathwithmp3", storePage(screen));

		// The home (up) menu item is expected to finish the screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}
}
