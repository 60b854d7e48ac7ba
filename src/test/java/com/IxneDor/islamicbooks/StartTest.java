/*
 * Checks the first two screens: the splash opens the language screen only when its timed progress
 * completes and only while it is still in front, and the language screen's Read button passes on
 * the checked language.
 */
package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheLanguageScreenOnceItsProgressReaches80() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// Nothing has started after 14 seconds of looper time, and one more second is enough, so
		// the launch falls between 14 and 15 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals("com.IxneDor.islamicbooks.SELECTLANGUAGE", next.getAction());
		// The action must resolve through the manifest to SelectLanguage.
		assertEquals(SelectLanguage.class.getName(), splash.get().getPackageManager()
				.resolveActivity(next, 0).activityInfo.name);
		// Pausing the splash after the launch finishes it.
		splash.pause();
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void aSplashLeftDuringItsCountdownOpensNothingLater() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// Paused 5 seconds in, well before the launch time, the splash must start nothing even
		// after 20 more seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		splash.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void readOpensTheBooksOfTheCheckedLanguageAndUrduWhenNoneIsChecked() {
		SelectLanguage screen = Robolectric.setupActivity(SelectLanguage.class);
		// With no radio button checked, Read falls back to Urdu.
		screen.findViewById(R.id.btn_read).performClick();
		Intent read = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.IxneDor.islamicbooks.TABSMAINACTIVITY", read.getAction());
		assertEquals("Urdu", read.getStringExtra("Language"));

		((RadioButton) screen.findViewById(R.id.rb_english)).setChecked(true);
		screen.findViewById(R.id.btn_read).performClick();
		assertEquals("English", shadowOf(screen).getNextStartedActivity().getStringExtra("Language"));
	}
}
