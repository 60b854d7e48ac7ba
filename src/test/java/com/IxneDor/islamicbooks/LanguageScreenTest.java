/*
 * Drives the language screen, SelectLanguage, under Robolectric and checks what its buttons, its
 * storage permission request, its back and quit dialogs and its teardown produce. startScreen
 * builds and shows a new activity before each test. click presses a view and returns the next
 * intent the activity started. Results are read from Robolectric's shadows: started intents, the
 * latest dialog and the latest toast.
 */
package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguageScreenTest {

	/**
	 * Both fields are replaced by startScreen before every test, so no activity state carries from
	 * one test to the next.
	 */
	ActivityController<SelectLanguage> controller;
	SelectLanguage screen;

	@Before
	public void startScreen() {
		// setup() takes the activity through create, start, resume and visible, so the screen is
		// fully shown and has already asked for storage permission before any test body runs.
		controller = Robolectric.buildActivity(SelectLanguage.class).setup();
		screen = controller.get();
	}

	/**
	 * Each call takes the next intent off the shadow's queue of started activities, so any intent
	 * an earlier click left unread would be returned here instead.
	 */
	Intent click(int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void favouriteMoreApplicationsAndFeedbackStartTheirScreens() {
		assertEquals("com.IxneDor.islamicbooks.FAVORITE", click(R.id.btn_favorite).getAction());
		int[] buttons = { R.id.btn_more_applications, R.id.btn_feedback };
		String[] actions = { "com.IxneDor.islamicbooks.MOREAPPLICATIONS",
				"com.IxneDor.islamicbooks.FEEDBACK" };
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			// These two buttons start their screens for a result with request code 0, and
			// receiveResult then delivers RESULT_OK back to the activity as the system would on
			// return.
			IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
			assertEquals(actions[i], started.intent.getAction());
			assertEquals(0, started.requestCode);
			// The return loads an interstitial; the ad stand-in has none, so nothing shows.
			shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
			// A null latest dialog shows that the return put nothing on screen.
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void shareMailAndPrivacyPolicy() {
		Intent share = click(R.id.btn_share);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Share wraps an ACTION_SEND intent in a chooser, so the subject and the text with the
		// package id are read from the chooser's EXTRA_INTENT.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(screen.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.IxneDor.islamicbooks"));

		// Email is also wrapped in a chooser, and its inner intent carries a mailto URI and a
		// fixed subject that includes the version.
		Intent mail = ((Intent) click(R.id.btn_email).getParcelableExtra(Intent.EXTRA_INTENT));
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Islamic Books(v2.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		Intent policy = click(R.id.btn_privacy_policy);
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("https", policy.getData().getScheme());
	}

	@Test
	public void storagePermissionIsAskedAndItsDenialToasted() {
		PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		// No click comes first: the request read here was made during setup(), and only its first
		// permission is checked.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
		// The callback is called directly with the request's own code and permissions, as the
		// system would after the user denies.
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(screen.getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quitDialogOpensTheStorePageOfItsAppNoClosesItAndYesQuits() {
		screen.onBackPressed();
		// Back does not finish the activity; it shows the quit dialog, whose index and image
		// fields record the app it chose to show.
		CustomDialogClass dialog = (CustomDialogClass) ShadowDialog.getLatestDialog();
		// The image must be the appsImages entry at that same index, so the dialog and the store
		// page it opens agree on the app.
		assertEquals(SelectLanguage.appsImages[dialog.index], dialog.image);
		dialog.findViewById(R.id.image).performClick();
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppStore.class.getName(), store.getComponent().getClassName());
		// AppStore is opened by class with the index as imageIndex, and -1 is only the default
		// that fails this check if the extra is missing.
		assertEquals(dialog.index, store.getIntExtra("imageIndex", -1));

		// No only dismisses the dialog, and the activity keeps running.
		dialog.findViewById(R.id.btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());

		// The quit menu item builds a new dialog rather than reshowing the dismissed one, and Yes
		// on it finishes the activity.
		shadowOf(screen).clickMenuItem(R.id.menu_quit);
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != dialog && again.isShowing());
		again.findViewById(R.id.btn_yes).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void yesOnAnotherScreenQuitsItAndTheLanguageScreenOnItsNextResume() {
		// The language screen is paused, as it is while another screen is in front of it.
		controller.pause();
		for (Class<? extends Activity> other : new Class[] { Favorite.class, MoreApplications.class }) {
			Activity activity = Robolectric.setupActivity(other);
			// Yes finishes Favorite and MoreApplications at once, but the paused language screen
			// finishes only when it next resumes, as the last two checks show.
			shadowOf(activity).clickMenuItem(R.id.menu_quit);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
			assertTrue(activity.isFinishing());
		}
		assertFalse(screen.isFinishing());
		controller.resume();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void farewellToastShowsOneOfItsMessages() {
		// Destroying the activity shows a toast with a custom view. The message it picks is not
		// fixed, so only checks that the image and the text are filled.
		controller.pause().stop().destroy();
		Toast toast = ShadowToast.getLatestToast();
		assertNotNull(((ImageView) toast.getView().findViewById(R.id.image)).getDrawable());
		assertTrue(((TextView) toast.getView().findViewById(R.id.text)).getText().length() > 0);
	}
}
